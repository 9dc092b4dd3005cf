/*
 * Wraps one GATT characteristic: it queues value writes, enables or disables notifications and
 * hands out its descriptors. writeValue adds a job to writeQueue, and processQueue starts it only
 * when busy is clear. performWrite then runs on the shared handler thread and records the job in
 * inFlight, and onCharacteristicWrite posts the device's answer back to that thread, invokes the
 * job's callback and starts the next job. Failed local steps are retried through retryJob after
 * 100 ms. Notification setup also runs on the handler thread, enabling local delivery before
 * writing the CLIENT_CONFIG_UUID descriptor.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.HandlerThread
import io.enode.link.ble.queue.WriteCharacteristicJob
import io.enode.link.util.HexCodec
import io.enode.link.util.LogShipper
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Writes to one characteristic are serialized through writeQueue. Only one write is in flight,
 * marked by busy. Descriptor and write work runs on the handler thread that all characteristics
 * share.
 */
class GattCharacteristicHandler(private val gatt: BluetoothGatt, private val characteristic: BluetoothGattCharacteristic) : BluetoothGattCallback(), GattCharacteristic {

    // The shared thread is created on first use
    private val handler: Handler by sharedHandler

    /**
     * Jobs wait here in arrival order; retried jobs are added again at the tail, so writes queued
     * in the meantime go out before a retry.
     */
    private val writeQueue: ConcurrentLinkedQueue<WriteCharacteristicJob> = ConcurrentLinkedQueue<WriteCharacteristicJob>()
    /**
     * Set from executeJob until the device has answered the write or performWrite has given up.
     * processQueue does nothing while it is set.
     */
    @Volatile
    private var busy: Boolean = false
    /**
     * The job whose write the device has not answered yet.
     */
    private var inFlight: WriteCharacteristicJob? = null

    /**
     * Null until the descriptors getter first runs; the map built then, with one
     * GattDescriptorWriter per descriptor UUID, is reused by getDescriptor and by notification
     * setup.
     */
    private var descriptorCache: HashMap<UUID, DescriptorOperations>? = null
    private val descriptors: HashMap<UUID, DescriptorOperations>
        get() {
            descriptorCache?.let {
                return it
            }
            LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Mapping descriptors since cache did not exist")
            val map = HashMap<UUID, DescriptorOperations>()
            // Descriptors that share a UUID keep only the last one, since the map is keyed by
            // UUID.
            characteristic.descriptors.forEach {
                map[it.uuid] = GattDescriptorWriter(gatt, it)
            }
            descriptorCache = map // Cache
            return map
        }

    /**
     * Synchronized on the instance, the same lock executeJob takes, so checking busy, polling and
     * marking busy happen as one step, and two writeValue calls on different threads cannot both
     * start a job.
     */
    @Synchronized
    private fun processQueue() {
        if (busy) {
            LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Skipping queue check because a job is currently in progress")
            return
        }
        LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Checking operations queue for pending write operations")
        val nextJob = writeQueue.poll()
        nextJob?.let {
            executeJob(nextJob)
        } ?: run {
            busy = false
            return
        }
    }

    /**
     * This is the characteristic's locally held value, and no read is issued. It is empty until a
     * read, write or notification has set it.
     */
    override val value: ByteArray
        get() = characteristic.value ?: ByteArray(0)

    /**
     * Returns null for an unknown UUID; the first call builds the descriptor map.
     */
    override fun getDescriptor(descriptorUUID: UUID): DescriptorOperations? = descriptors[descriptorUUID]

    @SuppressLint("MissingPermission")
    override fun enableNotifications(callback: (Exception?) -> Unit) {
        // The property bits decide the descriptor value: notify alone or with indicate selects
        // notification, indicate alone selects indication, and neither fails at once on the
        // caller's thread.
        val properties = characteristic.properties
        val notify = properties.and(BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
        val indicate = properties.and(BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
        if (!notify && !indicate) {
            val e = Exception("Characteristic does not support Indicate or Notify")
            LogShipper.logWarning("[BluetoothRemoteGATTCharacteristic]  Notifications are not supported on characteristic ${characteristic.uuid}")
            callback(e)
            return
        }
        handler.post { applyNotificationSetting(this, callback, indicate, notify) }
    }

    @SuppressLint("MissingPermission")
    override fun disableNotifications(callback: (Exception?) -> Unit) {
        // Runs synchronously on the caller's thread rather than on the handler, and the callback
        // fires before this method returns.
        val success = gatt.setCharacteristicNotification(characteristic, false)
        if (!success) {
            val e = Exception("gatt.setCharacteristicNotification() failed")
            LogShipper.logWarning("[BluetoothRemoteGATTCharacteristic]  Failed to disable notifications on characteristic ${characteristic.uuid}")
            callback(e)
            return
        }
        callback(null)
    }

    override fun writeValue(value: ByteArray, callback: (Exception?) -> Unit) {
        // Each job starts with 10 setValue retries and 10 writeCharacteristic retries, the third
        // and fourth arguments as retryJob reads them.
        writeQueue.add(WriteCharacteristicJob(callback, value, 10, 10))
        processQueue()
    }

    @SuppressLint("MissingPermission")
    private fun executeJob(job: WriteCharacteristicJob) {
        // Reentrant with the lock that processQueue already holds. busy is set before posting, so
        // any processQueue call made before performWrite runs returns early instead of starting a
        // second write.
        synchronized(this) { // Mutate shared in-class fields together in a mutually exclusive scope
            busy = true
            handler.post {
                performWrite(this, job)
            }
        }
    }

    /**
     * Re-queues a copy of the job after 100 ms with one attempt fewer of the failing kind and the
     * other count reset to 10, and returns false once that count is zero. For example, a
     * writeCharacteristic that returns false every time is retried with writeAttempts 9, 8 down to
     * 0, eleven tries over about one second, before the caller reports WRITE_TIMED_OUT.
     */
    private fun retryJob(job: WriteCharacteristicJob, writeFailure: Boolean = false): Boolean {
        if (!writeFailure && job.valueAttempts > 0) { // value write failed, retry after small delay
            handler.postDelayed({
                writeQueue.add(WriteCharacteristicJob(job.callback, job.data, job.valueAttempts - 1, 10))
                processQueue()
            }, 100)
        } else if (writeFailure && job.writeAttempts > 0) { // write to device failed, retry after small delay
            handler.postDelayed({
                writeQueue.add(WriteCharacteristicJob(job.callback, job.data, 10, job.writeAttempts - 1))
                processQueue()
            }, 100)
        } else {
            return false
        }
        return true
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        // The write result is handled on the handler thread
        LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic] Queueing async onCharacteristicWrite handler for ${characteristic.uuid}")
        // This handles the result on the handler thread after any performWrite already posted. The
        // written job hears the status, and the next job starts whatever it is.
        handler.post {
            // inFlight is only touched on the handler thread, here and in performWrite, so it
            // needs no lock; clearing busy before processQueue lets the next job start.
            val job = inFlight
            inFlight = null
            busy = false
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Successfully wrote to characteristic ${characteristic.uuid}")
                job?.callback?.invoke(null)
            } else {
                LogShipper.logWarning("[BluetoothRemoteGATTCharacteristic]  Failed to write to characteristic ${characteristic.uuid}, status code $status")
                job?.callback?.invoke(Exception("Failed to write to characteristic, status code $status"))
            }
            processQueue()
        }
    }

    /**
     * Passes the result through unchanged and only adds a success log line; NotifyCallback does
     * the same for notifications.
     */
    private class IndicateCallback(private val callback: (Exception?) -> Unit) : (Exception?) -> Unit {
        override fun invoke(exception: Exception?) {
            onResult(exception)
        }

        private fun onResult(e: Exception?) {
            if (e != null) {
                callback(e)
                return
            }
            LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Indicate enabled successfully")
            callback(null)
        }
    }

    private class NotifyCallback(private val callback: (Exception?) -> Unit) : (Exception?) -> Unit {
        override fun invoke(exception: Exception?) {
            onResult(exception)
        }

        private fun onResult(e: Exception?) {
            if (e != null) {
                callback(e)
                return
            }
            LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Notify enabled successfully")
            callback(null)
        }
    }

    companion object {
        private val CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private val sharedHandler = lazy {
            val thread = HandlerThread(GattCharacteristicHandler::class.java.name + "_Thread")
            thread.start()
            Handler(thread.looper)
        }

        /**
         * Runs on the handler thread after executeJob set busy. Every failure path clears busy
         * itself, because no onCharacteristicWrite will come to clear it.
         */
        private fun performWrite(handler: GattCharacteristicHandler, job: WriteCharacteristicJob) {
            // setValue only stores bytes locally. A true from writeCharacteristic means the
            // request was started, so job.callback waits for onCharacteristicWrite.
            if (handler.characteristic.setValue(job.data)) {
                try {
                    if (handler.gatt.writeCharacteristic(handler.characteristic)) {
                        LogShipper.logInfo("[BluetoothRemoteGATTCharacteristic]  Writing to characteristic ${handler.characteristic.uuid} on service ${handler.characteristic.service.uuid}: ${HexCodec.toHexString(job.data)}")
                        handler.inFlight = job
                    } else {
                        handler.busy = false
                        val e = Exception("characteristic.writeCharacteristic() failed")
                        LogShipper.logError("[BluetoothRemoteGATTCharacteristic]  Could not write to characteristic uuid ${handler.characteristic.uuid} on service ${handler.characteristic.service.uuid}", e)
                        // If retries remain, the posted retry calls processQueue later; otherwise
                        // the job fails now and the next queued job starts.
                        if (!handler.retryJob(job, true)) {
                            job.callback(Exception("WRITE_TIMED_OUT"))
                            handler.processQueue()
                        }
                    }
                } catch (e: Exception) {
                    // An exception from writeCharacteristic is not retried; the job's callback
                    // receives it unchanged and the queue moves on.
                    handler.busy = false
                    LogShipper.logError("[BluetoothRemoteGATTCharacteristic]  Could not write to characteristic uuid ${handler.characteristic.uuid} on service ${handler.characteristic.service.uuid}", e)
                    job.callback(e)
                    handler.processQueue()
                }
            } else {
                handler.busy = false
                val e = Exception("characteristic.setValue() failed")
                LogShipper.logError("[BluetoothRemoteGATTCharacteristic]  Could not set value of characteristic uuid ${handler.characteristic.uuid} on service ${handler.characteristic.service.uuid}", e)
                if (!handler.retryJob(job)) {
                    job.callback(Exception("WRITE_TIMED_OUT"))
                    handler.processQueue()
                }
            }
        }

        /**
         * Both descriptor writes look up CLIENT_CONFIG_UUID under the instance lock, the same lock
         * that guards the descriptor cache and the queue state.
         */
        private fun applyNotificationSetting(handler: GattCharacteristicHandler, callback: (Exception?) -> Unit, indicate: Boolean, notify: Boolean) {
            val uuid = handler.characteristic.uuid
            // Local delivery is enabled first; if the stack refuses it, no descriptor write is
            // tried and the callback gets the error.
            val successGatt = handler.gatt.setCharacteristicNotification(handler.characteristic, true)
            if (!successGatt) {
                val e = Exception("gatt.setCharacteristicNotification() failed")
                LogShipper.logError("[BluetoothRemoteGATTCharacteristic]  Failed to enable notifications on characteristic $uuid", e)
                callback(e)
                return
            }

            // With both properties, only notify is written, so the descriptor gets one value and
            // callback is invoked once.
            synchronized(handler) {
                // For example, indicate true and notify false writes the indication value and
                // skips the notify block; a missing descriptor ends with a single error callback.
                if (indicate && !notify) {
                    handler.descriptors[CLIENT_CONFIG_UUID]?.let {
                        it.writeValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, IndicateCallback(callback))
                    } ?: run {
                        val e = Exception("Descriptor not found")
                        LogShipper.logWarning("[BluetoothRemoteGATTCharacteristic]  Characteristic $uuid indicated that it supports indicate but descriptor not found")
                        callback(e)
                        return
                    }
                }
            }

            synchronized(handler) {
                if (notify) {
                    handler.descriptors[CLIENT_CONFIG_UUID]?.let {
                        it.writeValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, NotifyCallback(callback))
                    } ?: run {
                        val e = Exception("Descriptor not found")
                        LogShipper.logWarning("[BluetoothRemoteGATTCharacteristic]  Characteristic $uuid indicated that it supports notify but descriptor not found")
                        callback(e)
                        return
                    }
                }
            }
        }
    }
}
