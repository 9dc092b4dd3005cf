/*
 * Exposes Bluetooth LE operations to a web page through JavaScript-callable methods, each taking a
 * return channel and an optional JSON body. Every entry point decodes its body through runRequest,
 * does its work, and settles the page's promise on that channel with sendMessage to resolve or
 * sendError to reject. GATT lookups are chained: withService resolves a service,
 * withCharacteristic looks up a characteristic inside it, and withDescriptor goes one level
 * deeper. A missing UUID at any level rejects the channel and stops the chain. Device selection
 * runs a BleScanner with a DeviceScanCallback, which either accepts an automatic match or shows a
 * chooser dialog.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.webkit.JavascriptInterface

import app.ble.BleScanner
import app.ble.DescriptorOperations
import app.ble.GattCharacteristic
import app.ble.GattService
import bluetooth.BleServiceTarget
import bluetooth.DescriptorTarget
import contract.CharacteristicTarget
import app.res.R

import io.enode.link.bridge.ble.model.request.CharacteristicRequest
import io.enode.link.bridge.ble.model.request.CharacteristicWriteRequest
import io.enode.link.bridge.ble.model.request.ConnectionRequest
import io.enode.link.bridge.ble.model.request.DescriptorRequest
import io.enode.link.bridge.ble.model.request.DescriptorWriteRequest
import io.enode.link.bridge.ble.model.request.RequestDeviceRequest
import io.enode.link.bridge.ble.model.request.ServiceRequest
import io.enode.link.bridge.ble.model.response.EmptyResponse
import io.enode.link.bridge.ble.model.response.RequestDeviceResponse
import io.enode.link.bridge.ble.model.response.ValueResponse
import io.enode.link.ui.BluetoothDialog
import io.enode.link.util.HexCodec
import io.enode.link.util.KitContext
import io.enode.link.util.LogShipper

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

import java.util.UUID

@Suppress("FunctionName")
class BluetoothInterface(private val kitContext: KitContext) {

    companion object

    /**
     * Logs the call, checks location and Bluetooth, then decodes the body with the given
     * serializer. A null body is logged and thrown, and each caller's catch turns that into a
     * rejection. A body that fails to parse also throws from decodeFromString and ends the same
     * way.
     */
    private fun <T> runRequest(
        method: String,
        returnChannel: String,
        body: String?,
        serializer: KSerializer<T>,
    ): T =
        body?.let {
            LogShipper.logInfo("[BluetoothInterface] $method($body) with return channel $returnChannel")
            // This runs before decoding, so if it throws, the body is never parsed and the caller
            // rejects the promise with that error.
            kitContext.checkLocationAndBluetooth()
            Json.decodeFromString(serializer, it)
        } ?: Exception("$method() called without request body").let {
            LogShipper.logError("[BluetoothInterface]  Every function must have a request body", it)
            throw it
        }

    // Services, characteristics and descriptors are resolved
    // asynchronously from the top down.
    private fun withService(
        returnChannel: String,
        req: BleServiceTarget,
        callback: (GattService) -> Unit
    ) {
        // getServer and UUID.fromString may throw, for example on a malformed UUID string. That
        // error is reported on the channel, also when the callback runs after a discovery.
        try {
            val server = kitContext.requireBluetoothService().getGattConnection(req.address)

            server.getServiceAsync(UUID.fromString(req.serviceUUID)) { service, exception ->
                when {
                    exception != null ->
                        sendError(returnChannel, exception)
                    service == null ->
                        sendError(returnChannel, Exception("Invalid Service UUID"))
                    else -> try {
                        // A throw from the callback, such as UUID.fromString in withCharacteristic
                        // or withDescriptor, becomes a rejection here. The outer try only covers
                        // the synchronous part, so it cannot catch errors from a callback that
                        // runs later.
                        callback(service)
                    } catch (exception: Exception) {
                        sendError(returnChannel, exception)
                    }
                }
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }


    /**
     * The UUID parse and lookup run inside withService's callback, so a malformed characteristic
     * UUID is caught by withService's inner try and rejected on the same channel.
     */
    private fun withCharacteristic(
        returnChannel: String,
        req: CharacteristicTarget,
        callback: (GattCharacteristic) -> Unit
    ) {
        // A CharacteristicTarget is passed as a BleServiceTarget, so the service is resolved first
        // and the characteristic is looked up inside it.
        withService(returnChannel, req) { service ->
            UUID.fromString(req.characteristicUUID).let { uuid ->
                val characteristic = service.getCharacteristic(uuid)
                // A null lookup rejects with "Invalid Characteristic UUID", and the caller's
                // callback is never run.
                when (characteristic) {
                    null ->
                        sendError(returnChannel, Exception("Invalid Characteristic UUID"))
                    else ->
                        callback(characteristic)
                }
            }
        }
    }

    private fun withDescriptor(
        returnChannel: String,
        req: DescriptorTarget,
        callback: (DescriptorOperations) -> Unit
    ) {
        // A DescriptorTarget is passed as a CharacteristicTarget, so the service and
        // characteristic resolve first. A failure at any level rejects the channel, and the
        // descriptor step is then skipped.
        withCharacteristic(returnChannel, req) { characteristic ->
            UUID.fromString(req.descriptorUUID).let { uuid ->
                val descriptor = characteristic.getDescriptor(uuid)
                when (descriptor) {
                    null ->
                        sendError(returnChannel, Exception("Invalid Descriptor UUID"))
                    else ->
                        callback(descriptor)
                }
            }
        }
    }

    /**
     * Listener for a single requestDevice call, bound to its return channel. When magicSelect is
     * set, no dialog is shown and onMagicMatch is expected from the scanner. Otherwise results go
     * to a chooser dialog, and picking one also calls onMagicMatch. The first call to
     * onMagicMatch, from either source, resolves the channel.
     */
    inner class DeviceScanCallback(
        private val returnChannel: String,
        private val request: RequestDeviceRequest
    ) : BleScanner.ScanListener {

        /**
         * Guards against resolving twice, because both the dialog and the scanner can call
         * onMagicMatch. onScanStopped also reads it to tell a finished magic select apart from a
         * timeout.
         */
        private var selected = false

        /**
         * Built together with the listener but shown only in onScanStarted, and only when
         * magicSelect is empty. The dialog passes null when the user cancels, which rejects the
         * channel instead of resolving it.
         */
        private val dialog: BluetoothDialog =
            BluetoothDialog.newInstance(kitContext.activity.getString(R.string.bluetoothDialogTitle)) { match ->
                match?.let {
                    onMagicMatch(it)
                } ?: run {
                    sendError(returnChannel, Exception("User cancelled the requestDevice() chooser."))
                }
            }

        private var scanner: BluetoothLeScanner? = null

        /**
         * result.device.name is a permission-guarded call. requestDevice asks for permissions
         * before the scan that leads here begins.
         */
        @SuppressLint("MissingPermission")
        override fun onMagicMatch(result: ScanResult) {
            // Only the first match is answered; later matches from the scanner or the dialog
            // return here without sending anything.
            if (selected) return

            selected = true

            // Resolves with the device's address and name, which the page uses as the address in
            // later requests. BluetoothDevice.getName can return null when the name is not known.
            sendMessage(
                returnChannel,
                RequestDeviceResponse(
                    result.device.address,
                    result.device.name
                ).serialize()
            )
        }

        /**
         * The dialog only lists devices when magicSelect is empty.
         */
        override fun onNewResult(result: ScanResult) {
            if (request.magicSelect.isNullOrEmpty()) {
                dialog.updateDevices(setOf(result))
            }
        }

        /**
         * The scanner reference is kept on the listener.
         */
        override fun onScanStarted(scanner: BluetoothLeScanner?) {
            this.scanner = scanner
            if (request.magicSelect.isNullOrEmpty()) {
                // In chooser mode the dialog opens when the scan starts, with a progress indicator
                // shown until the scan stops.
                dialog.show(kitContext.activity.supportFragmentManager, "BluetoothDialog")
                dialog.showProgress()
            }
        }

        // Without magic select the user picks from the dialog; otherwise a missing match is a timeout.
        override fun onScanStopped(scanner: BluetoothLeScanner?) {
            when {
                // In chooser mode the dialog stays open after the scan ends so the user can still
                // pick a device; only the progress indicator is hidden.
                request.magicSelect.isNullOrEmpty() -> dialog.hideProgress()
                // The match has already resolved the channel, so nothing more is sent.
                selected -> return
                else -> sendError(returnChannel, Exception("automatic device selection timed out"))
            }
        }
    }

    /**
     * Sends the error to the page on the given channel.
     */
    private fun sendError(returnChannel: String, exception: Exception) {
        kitContext.webBridge.rejectPromise(returnChannel, exception)
    }

    /**
     * Resolves the page's promise on the channel with an already serialized response string; every
     * success path goes through here.
     */
    private fun sendMessage(returnChannel: String, message: String) {
        kitContext.webBridge.resolvePromise(returnChannel, message)
    }

    /**
     * The promise resolves with an empty response as soon as connectGatt returns without throwing.
     */
    @JavascriptInterface
    fun gattConnect(returnChannel: String, body: String?) {
        try {
            val req = runRequest("gattConnect", returnChannel, body, ConnectionRequest.serializer())
            kitContext.requireBluetoothService().connectGatt(req.address)
            sendMessage(returnChannel, EmptyResponse().serialize())
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    /**
     * Mirrors gattConnect: resolves with an empty response once disconnectGatt returns without
     * throwing.
     */
    @JavascriptInterface
    fun gattDisconnect(returnChannel: String, body: String?) {
        try {
            val req = runRequest("gattDisconnect", returnChannel, body, ConnectionRequest.serializer())
            kitContext.requireBluetoothService().disconnectGatt(req.address)
            sendMessage(returnChannel, EmptyResponse().serialize())
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    /**
     * Only confirms that the service and characteristic resolve; the response is empty and carries
     * no value.
     */
    @JavascriptInterface
    fun getCharacteristic(returnChannel: String, body: String?) {
        try {
            val req = runRequest("getCharacteristic", returnChannel, body, CharacteristicRequest.serializer())
            withCharacteristic(returnChannel, req) {
                sendMessage(returnChannel, EmptyResponse().serialize())
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun getDescriptor(returnChannel: String, body: String?) {
        try {
            val req =
                runRequest("getDescriptor", returnChannel, body, DescriptorRequest.serializer())
            withDescriptor(returnChannel, req) {
                sendMessage(returnChannel, EmptyResponse().serialize())
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    /**
     * Confirms only that the service resolves; a missing service rejects with "Invalid Service
     * UUID".
     */
    @JavascriptInterface
    fun getPrimaryService(returnChannel: String, body: String?) {
        try {
            val req =
                runRequest("getPrimaryService", returnChannel, body, ServiceRequest.serializer())
            withService(returnChannel, req) {
                sendMessage(returnChannel, EmptyResponse().serialize())
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    /**
     * Sends characteristic.value as a hex string. The value is taken from the object as it stands,
     * and no separate read operation is started here.
     */
    @JavascriptInterface
    fun readCharacteristic(returnChannel: String, body: String?) {
        try {
            val req =
                runRequest("readCharacteristic", returnChannel, body, CharacteristicRequest.serializer())
            withCharacteristic(returnChannel, req) { characteristic ->
                sendMessage(returnChannel, ValueResponse(HexCodec.toHexString(characteristic.value)).serialize())
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun readDescriptor(returnChannel: String, body: String?) {
        try {
            val req =
                runRequest("readDescriptor", returnChannel, body, DescriptorRequest.serializer())
            // Same as readCharacteristic but one level deeper, hex-encoding the descriptor's
            // getValue().
            withDescriptor(returnChannel, req) { descriptor ->
                sendMessage(returnChannel, ValueResponse(HexCodec.toHexString(descriptor.getValue())).serialize())
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun requestDevice(returnChannel: String, body: String?) {
        try {
            val request = runRequest("requestDevice", returnChannel, body, RequestDeviceRequest.serializer())
            // The permission prompt runs before any scan. Its callback runs outside this try, so
            // it has its own try below.
            kitContext.requestPermissions { granted: Boolean ->
                when {
                    // A denial rejects with this fixed message and no scan is started.
                    !granted -> sendError(returnChannel, Exception("error_permissions_denied"))
                    else -> try {
                        // runRequest already checked location and Bluetooth; the check runs again
                        // after the permission prompt, before scanning starts.
                        kitContext.checkLocationAndBluetooth()
                        // Each call builds a new scanner and listener, so separate requests keep
                        // their own channel, dialog and selected flag.
                        BleScanner(kitContext.activity, DeviceScanCallback(returnChannel, request)).scan(request)
                    } catch (exception: Exception) {
                        sendError(returnChannel, exception)
                    }
                }
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun startNotifications(returnChannel: String, body: String?) {
        try {
            val req = runRequest("startNotifications", returnChannel, body, CharacteristicRequest.serializer())
            // The promise settles only when enableNotifications reports back: a null exception
            // resolves it and a non-null one rejects it.
            withCharacteristic(returnChannel, req) { characteristic ->
                characteristic.enableNotifications { exception: Exception? ->
                    when {
                        exception != null -> sendError(returnChannel, exception)
                        else -> sendMessage(returnChannel, EmptyResponse().serialize())
                    }
                }
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun stopNotifications(returnChannel: String, body: String?) {
        try {
            val req = runRequest("stopNotifications", returnChannel, body, CharacteristicRequest.serializer())
            // Mirrors startNotifications, settling when disableNotifications reports back.
            withCharacteristic(returnChannel, req) { characteristic ->
                characteristic.disableNotifications { exception: Exception? ->
                    when {
                        exception != null -> sendError(returnChannel, exception)
                        else -> sendMessage(returnChannel, EmptyResponse().serialize())
                    }
                }
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun writeCharacteristic(returnChannel: String, body: String?) {
        try {
            val req = runRequest("writeCharacteristic", returnChannel, body, CharacteristicWriteRequest.serializer())
            // req.hex is decoded to bytes inside withService's callback. If fromHexString throws,
            // the error is caught there and rejected, and no write is attempted.
            withCharacteristic(returnChannel, req) { characteristic ->
                characteristic.writeValue(HexCodec.fromHexString(req.hex)) { exception: Exception? ->
                    when {
                        exception != null -> sendError(returnChannel, exception)
                        else -> sendMessage(returnChannel, EmptyResponse().serialize())
                    }
                }
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }

    @JavascriptInterface
    fun writeDescriptor(returnChannel: String, body: String?) {
        try {
            val req = runRequest("writeDescriptor", returnChannel, body, DescriptorWriteRequest.serializer())
            // Same flow as writeCharacteristic, but the bytes are written to the descriptor found
            // through withDescriptor.
            withDescriptor(returnChannel, req) { descriptor ->
                descriptor.writeValue(HexCodec.fromHexString(req.hex)) { exception: Exception? ->
                    when {
                        exception != null -> sendError(returnChannel, exception)
                        else -> sendMessage(returnChannel, EmptyResponse().serialize())
                    }
                }
            }
        } catch (exception: Exception) {
            sendError(returnChannel, exception)
        }
    }
}
