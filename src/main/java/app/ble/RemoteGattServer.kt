/*
 * Wraps the LE GATT client for one Bluetooth device. connect() opens the client and marks
 * discovery as running. The connected-state callback then starts service discovery on a shared
 * handler thread, and onServicesDiscovered fills a UUID-keyed cache of RemoteGattService wrappers.
 * getServiceAsync answers straight from that cache, or, while discovery runs, queues the request
 * for onServicesDiscovered to answer with the service or an error. Write results are passed
 * through the cache to the characteristic and descriptor wrappers, while change and read results
 * go out as local broadcasts; the object's lock guards gatt, discovering and the pending queue.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.enode.link.ble.queue.ServiceDiscoveryJob
import io.enode.link.util.HexCodec
import io.enode.link.util.LogShipper
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

class RemoteGattServer(private val context: Context, private val bluetoothDevice: BluetoothDevice): BluetoothGattCallback(), GattServer {
    private var gatt: BluetoothGatt? = null
    // True from connecting until service discovery ends; service requests are queued meanwhile.
    @Volatile
    private var discovering = false
    /**
     * Filled only by a successful discovery, and cleared just before each refill, so a lookup
     * returns null for a UUID the latest discovered service list did not include.
     */
    private val serviceCache = HashMap<UUID, GattService>()
    private val handler by handlerLazy
    /**
     * Holds the requests made while discovery runs. Each callback runs exactly once, when
     * discovery ends with either outcome, and the queue is then emptied.
     */
    private val pendingDiscoveryJobs = ConcurrentLinkedQueue<ServiceDiscoveryJob>()

    /**
     * Throws IllegalAccessException while no client exists, that is before connect(), after
     * disconnect() or when connectGatt returned null.
     */
    private fun getGATT(): BluetoothGatt {
        val gatt = this.gatt ?: run {
            val e = IllegalAccessException("Attempted to execute actions on disconnected GATT server")
            LogShipper.logError("GATT Server was requested but null was found", e)
            throw e
        }
        return gatt
    }

    @SuppressLint("MissingPermission")
    override fun getServiceAsync(serviceUUID: UUID, callback: (s: GattService?, e: Exception?) -> Unit) {
        synchronized(this) {
            // Outside discovery the callback runs at once on the caller's thread, inside the lock.
            // Before any successful discovery the cache is empty, so the callback gets null with
            // no error.
            if (!this.discovering) {
                callback.invoke(this.serviceCache[serviceUUID], null)
            } else {
                LogShipper.logInfo("[BluetoothRemoteGATTServer]  Currently discovering services, enqueueing callback")
                this.pendingDiscoveryJobs.add(ServiceDiscoveryJob(serviceUUID, callback))
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun connect() {
        // One client at a time: while gatt is set, connect() logs and returns.
        synchronized(this) {
            this.gatt?.let {
                LogShipper.logInfo("[BluetoothRemoteGATTServer]  Attempted to connect to an already connected GATT server")
                return
            }
            // This object is passed as the callback, so platform events arrive in the overrides
            // below. autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces
            // the LE transport.
            this.gatt = bluetoothDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
            this.gatt?.let {
                // discovering is set true here, before the connection is up. Every getServiceAsync
                // call from now on is queued until onServicesDiscovered runs.
                it.connect()
                this.discovering = true
                LogShipper.logInfo("[BluetoothRemoteGATTServer] Connected to GATT server of device successfully")
                return
            }
            // Reached only when connectGatt returned null. gatt stays null, so a later connect()
            // can try again.
            val e = Exception("GATT server was null even after connecting")
            LogShipper.logError("[BluetoothRemoteGATTServer]  GATT server should not have been null at this point", e)
            throw e
        }
    }

    @SuppressLint("MissingPermission")
    override fun disconnect() {
        synchronized(this) {
            this.gatt?.let {
                // Clearing gatt makes getGATT throw from here on and lets connect() open a fresh
                // client.
                it.close()
                this.gatt = null
                LogShipper.logInfo("[BluetoothRemoteGATTServer]  Successfully closed connection to GATT server of device")
            } ?: LogShipper.logInfo("[BluetoothRemoteGATTServer]  Attempted to disconnect to an already connected GATT server")
            // A closed client sends no discovery result, so queued service requests get the error.
            if (this.discovering) onServicesDiscovered(null, BluetoothGatt.GATT_FAILURE)
        }
    }
    
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic) {
        super.onCharacteristicChanged(gatt, characteristic)
        LogShipper.logInfo("[BluetoothRemoteGATTServer] Characteristic changed, broadcasting intent")
        // The extras carry the device address, the service and characteristic UUIDs as strings,
        // and the value as hex. LocalBroadcastManager only reaches receivers in this process.
        val intent = Intent("io.enode.linkkit.intent.gatt-characteristic-changed")
            .putExtra("io.enode.linkkit.intent.data.device-address", this.bluetoothDevice.address)
            .putExtra("io.enode.linkkit.intent-data.service-uuid", characteristic.service.uuid.toString())
            .putExtra("io.enode.linkkit.intent.data.characteristic-uuid", characteristic.uuid.toString())
            .putExtra("io.enode.linkkit.intent.data.characteristic-value", HexCodec.toHexString(characteristic.value))
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
    }
    
    /**
     * Uses the same action and extras as a change notification, but takes the value from the
     * parameter rather than from characteristic.value.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, value, status)
        LogShipper.logInfo("[BluetoothRemoteGATTServer]  Characteristic read, broadcasting intent")
        val intent = Intent("io.enode.linkkit.intent.gatt-characteristic-changed")
            .putExtra("io.enode.linkkit.intent.data.device-address", this.bluetoothDevice.address)
            .putExtra("io.enode.linkkit.intent-data.service-uuid", characteristic.service.uuid.toString())
            .putExtra("io.enode.linkkit.intent.data.characteristic-uuid", characteristic.uuid.toString())
            .putExtra("io.enode.linkkit.intent.data.characteristic-value", HexCodec.toHexString(value))
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
    }
    
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        // Looks up the wrapper by service UUID, then by characteristic UUID. If either is missing
        // from the cache, the write result is dropped.
        this.serviceCache[characteristic.service.uuid]?.getCharacteristic(characteristic.uuid)?.onCharacteristicWrite(gatt, characteristic, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        // Forwarded to the cached descriptor wrapper in the same way.
        this.serviceCache[descriptor.characteristic.service.uuid]?.getCharacteristic(descriptor.characteristic.uuid)
            ?.getDescriptor(descriptor.uuid)?.onDescriptorWrite(gatt, descriptor, status)
    }

    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        when (newState) {
            // The connected broadcast goes out before discovery is even posted, so services may
            // not be available yet when receivers react.
            BluetoothProfile.STATE_CONNECTED -> {
                val intent = Intent("io.enode.linkkit.intent.gatt-device-connected")
                    .putExtra("io.enode.linkkit.intent.data.device-address", bluetoothDevice.address)
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
                // Discovery is started on the handler thread rather than inside this callback. One
                // that cannot start, or whose client is already closed, ends as a failed discovery.
                handler.post { if (this.gatt?.discoverServices() != true) onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE) }
            }
            BluetoothProfile.STATE_DISCONNECTED -> {
                val intent = Intent("io.enode.linkkit.intent.gatt-device-disconnected")
                    .putExtra("io.enode.linkkit.intent.data.device-address", bluetoothDevice.address)
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
                // A connection that fails or drops ends a running discovery.
                if (this.discovering) onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE)
            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // On success, the wrappers are built from the client's current service list before any
        // queued callback runs, so those callbacks see the new cache.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogShipper.logInfo("[BluetoothRemoteGATTServer]  Services discovered successfully, setting cache and calling queued callbacks")
            this.serviceCache.clear()
            this.getGATT().services.forEach {
                val uuid = it.uuid
                // Each wrapper gets the client, which it passes on to its characteristic wrappers
                // for later reads and writes.
                this.serviceCache[uuid] = RemoteGattService(this.getGATT(), it)
            }
            synchronized(this) {
                this.discovering = false
                // Queued callbacks run while this lock is held. discovering is cleared first, so a
                // getServiceAsync call from a callback answers from the cache.
                this.pendingDiscoveryJobs.forEach {
                    val service = this.serviceCache[it.serviceUUID]
                    it.callback(service, null)
                }
                this.pendingDiscoveryJobs.clear()
            }
            // The same action is broadcast on success and failure, with no status extra. Receivers
            // learn the outcome only through getServiceAsync.
            val intent = Intent("io.enode.linkkit.intent.ACTION_GATT_SERVICES_DISCOVERED")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
        else {
            LogShipper.logWarning("[BluetoothRemoteGATTServer]  Service discovery failed with status code $status")
            synchronized(this) {
                this.discovering = false
                // Each queued request gets a null service and the same kind of exception. Since
                // discovering is already false, a retry from inside the callback answers from the
                // cache instead of being queued.
                this.pendingDiscoveryJobs.forEach {
                    it.callback(null, Exception("Service discovery failed"))
                }
                this.pendingDiscoveryJobs.clear()
            }
            val intent = Intent("io.enode.linkkit.intent.ACTION_GATT_SERVICES_DISCOVERED")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    companion object {
        /**
         * One thread shared by every server, started on first use.
         */
        private val handlerLazy = lazy {
            val thread = HandlerThread("${RemoteGattServer::class.java.name}_Thread")
            thread.start()
            Handler(thread.looper)
        }
    }
}
