/*
 * Runs one BLE scan session at a time for a RequestDeviceRequest, turning its service UUIDs into
 * scan filters and stopping the scan ten seconds later on a shared background thread. scan() takes
 * the instance lock, refuses when Bluetooth is off, and ignores calls while the scanning flag is
 * set; the delayed stop clears that flag. Each session gets a fresh ScanResultCallback that
 * reports each device address once through the ScanListener, or sends a name listed in magicSelect
 * straight to onMagicMatch.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelUuid
import androidx.core.content.ContextCompat
import io.enode.link.bridge.ble.model.request.RequestDeviceRequest
import io.enode.link.util.LogShipper

/**
 * Scanner for BLE with a 10 second timeout
 */
class BleScanner(private val context: Context, private val callback: ScanListener) {

    /**
     * Resolved on first access and kept for the scanner's lifetime; null when no manager, adapter
     * or LE scanner is available, and every use goes through a null-checked call.
     */
    private val leScanner: BluetoothLeScanner? by lazy { fetchLeScanner() }
    /**
     * One thread shared by every scanner, started on first use. It only runs the delayed stop.
     */
    private val handler: Handler by sharedHandler
    /**
     * Volatile because scan() sets it under the instance lock while the delayed stop clears it on
     * the handler thread without that lock.
     */
    @Volatile
    private var scanning: Boolean = false

    private fun fetchLeScanner(): BluetoothLeScanner? {
        val bluetoothManager = ContextCompat.getSystemService(context, BluetoothManager::class.java)
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter
        return bluetoothAdapter?.bluetoothLeScanner
    }

    private fun isBluetoothEnabled(): Boolean {
        val bluetoothManager = ContextCompat.getSystemService(context, BluetoothManager::class.java)
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter
        return bluetoothAdapter?.isEnabled ?: false
    }

    @Throws(Exception::class)
    fun scan(request: RequestDeviceRequest) {
        synchronized(this) { // Synchronized should ensure 1 scan session at a time.
            if (!isBluetoothEnabled()) {
                throw Exception("Cannot scan since Bluetooth is disabled")
            }
            // While a session runs, further calls return with no error and no second scan: a call
            // 3 s after start is ignored, while one at 11 s starts a new session.
            if (!scanning) {
                scanning = true
                try {
                    startScan(request)
                } catch (e: Exception) {
                    // A scan that did not start leaves the next scan() free to start one.
                    scanning = false
                    throw e
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startScan(request: RequestDeviceRequest) {
        val scanFilters = mutableListOf<ScanFilter>()
        // Each service UUID gets its own filter, and a device matching any of them is found. With
        // no filters or services, one empty filter matches any advertisement.
        request.filters?.forEach { scanFilter ->
            scanFilter.services?.forEach { service ->
                scanFilters.add(ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(service)).build())
            }
        }
        if (scanFilters.isEmpty()) scanFilters.add(ScanFilter.Builder().build())
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        // A new callback per session, so the set of reported addresses starts empty on every scan;
        // the same object must be handed to stopScan.
        val scanCallback = ScanResultCallback(leScanner, request, callback)
        leScanner?.startScan(scanFilters, settings, scanCallback)
        callback.onScanStarted(leScanner)
        // The stop runs on the shared thread 10 000 ms after start, and it is the only place
        // scanning is reset after a successful start.
        handler.postDelayed({
            LogShipper.logInfo("[BLEScanner]  Scanning ended")
            scanning = false
            leScanner?.stopScan(scanCallback)
            callback.onScanStopped(leScanner)
        }, 10_000)
        LogShipper.logInfo("[BLEScanner]  Scanning started")
    }

    companion object {
        private val sharedHandler = lazy {
            val thread = HandlerThread(BleScanner::class.java.name + "_Thread")
            thread.start()
            Handler(thread.looper)
        }
    }

    interface ScanListener {
        fun onScanStarted(scanner: BluetoothLeScanner?)
        fun onNewResult(result: ScanResult)
        fun onMagicMatch(result: ScanResult)
        fun onScanStopped(scanner: BluetoothLeScanner?)
    }

    private class ScanResultCallback(
        private val scanner: BluetoothLeScanner?,
        private val request: RequestDeviceRequest,
        private val callback: ScanListener
    ) : ScanCallback() {

        private val seenResults: MutableSet<ScanResult> = mutableSetOf()

        /**
         * A device whose name is listed in a non-empty magicSelect stops this scan's delivery and
         * goes only to onMagicMatch, never into seenResults.
         */
        @SuppressLint("MissingPermission")
        private fun handleResult(result: ScanResult) {
            request.magicSelect?.let {
                if (it.isNotEmpty() && it.contains(result.device.name)) {
                    scanner?.stopScan(this)
                    callback.onMagicMatch(result)
                    return
                }
            }
            // Locked so that batched and single results cannot both pass the address check for the
            // same device; a second advertisement from an address already seen is dropped even if
            // its other fields differ.
            synchronized(seenResults) {
                if (seenResults.none { it.device.address == result.device.address }) {
                    seenResults.add(result)
                    callback.onNewResult(result)
                }
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
            results.forEach(this::handleResult)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            handleResult(result)
        }
    }
}
