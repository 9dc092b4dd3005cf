/*
 * Shows a non-cancellable list dialog of Bluetooth scan results and reports the user's pick. A
 * caller gets an instance from newInstance, which stores the selection callback. It then feeds
 * results through updateDevices and toggles the spinner with showProgress and hideProgress.
 * Results that arrive before the dialog is built are held and listed as soon as it is created.
 */
package io.enode.link.ui

import android.app.Dialog
import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import linkkit.R
import oauth.ScanResultAdapter

class BluetoothDialog : DialogFragment() {
    /**
     * Holds results that arrive before the adapter exists; each such call replaces the previous
     * set rather than merging with it.
     */
    private var pendingDevices: Set<ScanResult>? = null
    private lateinit var adapter: ScanResultAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString("title") ?: ""
        val context = requireActivity()
        adapter = ScanResultAdapter(context, R.layout.bluetooth_device_item)
        setCancelable(false)

        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setAdapter(adapter) { _, pos ->
                notifySelected(adapter.getItem(pos))
            }
            .setPositiveButton("Close") { _, _ ->
                notifySelected(null)
            }

        // Devices delivered before the dialog was created are listed at once,
        // and the dialog is built without the progress view.
        var alertDialog: AlertDialog? = null
        pendingDevices?.also {
            adapter.addDevices(it)
            // Left as an empty set, not null, so any later onCreateDialog also builds the dialog
            // without the progress view.
            pendingDevices = emptySet()
            alertDialog = builder.create()
        }

        return alertDialog ?: builder.setView(R.layout.bluetooth_dialog_progress).create()
    }

    private fun notifySelected(result: ScanResult?) {
        // Dismisses before the callback runs; the Close button passes null, meaning nothing was
        // chosen.
        dismiss()
        selectListener(result)
    }

    @Keep
    companion object {
        /**
         * Shared by every instance: each newInstance call overwrites it, so all dialogs report to
         * the latest callback.
         */
        private var selectListener: (result: ScanResult?) -> Unit = {}

        fun newInstance(title: String,
                        onSelect: (result: ScanResult?) -> Unit = {}): BluetoothDialog {
            selectListener = onSelect
            return BluetoothDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                }
            }
        }
    }

    /**
     * Has no effect when the dialog is not yet created or was built without the progress layout,
     * because the lookup then finds no view.
     */
    fun showProgress() {
        dialog?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        dialog?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.INVISIBLE
    }

    fun updateDevices(results: Set<ScanResult>) {
        try {
            if (::adapter.isInitialized) {
                adapter.addDevices(results)
            } else {
                pendingDevices = results
            }
        } catch (ex: Exception) {
            Log.e("BluetoothDialog", "Failed to update BluetoothDialog items", ex)
        }
    }
}
