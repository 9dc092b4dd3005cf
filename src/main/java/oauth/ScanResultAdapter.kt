/*
 * Feeds a list view with Bluetooth LE scan results, one row per result showing the device name.
 * Rows without a device or name read "Unknown Device". addDevices appends to the current items.
 */
package oauth

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import ui.ViewIds

class ScanResultAdapter(context: Context, private val layoutResId: Int) :
    ArrayAdapter<ScanResult>(context, layoutResId, ArrayList()) {

    /**
     * The set removes duplicates only within this batch. Entries added earlier stay, so a repeated
     * device is listed again.
     */
    fun addDevices(newDevices: Set<ScanResult>) {
        addAll(newDevices)
        notifyDataSetChanged()
    }

    @SuppressLint("MissingPermission")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when the list offers one.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)
        val textView = view.findViewById<TextView>(ViewIds.deviceName)
        val scanResult = getItem(position)
        val deviceName = scanResult?.device?.name ?: "Unknown Device"
        textView.text = deviceName
        return view
    }
}
