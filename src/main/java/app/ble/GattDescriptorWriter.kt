package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.os.Handler
import android.os.HandlerThread
import io.enode.link.ble.queue.WriteDescriptorJob
import io.enode.link.util.HexCodec
import io.enode.link.util.LogShipper
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Runs descriptor writes one at a time. writeValue queues a job, and each job's setValue and
 * writeDescriptor calls run on a handler thread that all descriptors share.
 */
class GattDescriptorWriter(
    private val gatt: BluetoothGatt,
    private val descriptor: BluetoothGattDescriptor
) : DescriptorOperations {
    private val handler by handlerLazy

    /**
     * Empty until a read or write has set the value.
     */
    override fun getValue(): ByteArray {
        return this.descriptor.value ?: ByteArray(0)
    }

    private val writeQueue = ConcurrentLinkedQueue<WriteDescriptorJob>()
    /**
     * Set before a job is posted, so further processQueue calls return without starting a second
     * job. Every way a job ends clears it.
     */
    @Volatile
    private var inProgress = false
    /**
     * The job whose write the device has not answered yet.
     */
    private var inFlight: WriteDescriptorJob? = null

    @Synchronized
    private fun processQueue() {
        if (inProgress) {
            LogShipper.logInfo("[BluetoothRemoteGATTDescriptor]  Skipping queue check because a job is currently in progress")
            return
        }
        val job = writeQueue.poll()
        if (job == null) {
            this.inProgress = false
            return
        }
        this.startJob(job)
    }

    @SuppressLint("MissingPermission")
    private fun startJob(job: WriteDescriptorJob) {
        synchronized(this) {
            inProgress = true
            this.handler.post {
                if (!this.descriptor.setValue(job.data)) {
                    inProgress = false
                    val exception = Exception("Descriptor.setValue() failed")
                    LogShipper.logError("[BluetoothRemoteGATTDescriptor]  Failed to set value on descriptor", exception)
                    // The callback hears of a setValue failure only when no retry is left.
                    if (!this.scheduleRetry(job, false)) {
                        job.callback.invoke(exception)
                        this.processQueue()
                    }
                    return@post
                }
                try {
                    if (!this.gatt.writeDescriptor(this.descriptor)) {
                        inProgress = false
                        val exception = Exception("gatt.writeDescriptor() failed")
                        LogShipper.logError("[BluetoothRemoteGATTDescriptor]  Failed to write data to descriptor", exception)
                        // The next queued job is started after a writeDescriptor failure, whether
                        // or not this job is retried.
                        if (!this.scheduleRetry(job, true)) {
                            job.callback.invoke(exception)
                        }
                        this.handler.post { this.processQueue() }
                        return@post
                    }
                    // A true from writeDescriptor means the write was started. The callback waits
                    // for the device's answer in onDescriptorWrite.
                    LogShipper.logInfo("[BluetoothRemoteGATTDescriptor]  Writing to descriptor ${this.descriptor.uuid} on characteristic ${this.descriptor.characteristic.uuid}: ${HexCodec.toHexString(job.data)}")
                    inFlight = job
                } catch (e: Exception) {
                    inProgress = false
                    LogShipper.logError("[BluetoothRemoteGATTDescriptor]  Exception occurred while write data to descriptor", e)
                    job.callback.invoke(e)
                    this.processQueue()
                }
            }
        }
    }

    /**
     * Return true if a retry was scheduled.
     */
    private fun scheduleRetry(job: WriteDescriptorJob, isWriteFailure: Boolean): Boolean =
        if (!isWriteFailure && job.valueAttempts > 0) {
            // Retried jobs go to the tail of the queue after 100 ms, so jobs queued meanwhile run
            // first. Each failure kind has its own counter and resets the other to 10. A job can
            // fail setValue 11 times in a row before its callback gets the error.
            handler.postDelayed({
                this.writeQueue.add(WriteDescriptorJob(job.callback, job.data, job.valueAttempts - 1, 10))
                this.processQueue()
            }, 100)
            true
        } else if (isWriteFailure && job.writeAttempts > 0) {
            handler.postDelayed({
                this.writeQueue.add(WriteDescriptorJob(job.callback, job.data, 10, job.writeAttempts - 1))
                this.processQueue()
            }, 100)
            true
        } else {
            false
        }

    @SuppressLint("MissingPermission")
    override fun writeValue(data: ByteArray, callback: (e: Exception?) -> Unit) {
        // Each new job starts with 10 retries for setValue and 10 for writeDescriptor.
        this.writeQueue.add(WriteDescriptorJob(callback, data, 10, 10))
        this.processQueue()
    }

    /**
     * The written job hears the device's status on the handler thread, and the next job starts.
     */
    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        this.handler.post {
            val job = inFlight
            inFlight = null
            inProgress = false
            if (status == BluetoothGatt.GATT_SUCCESS) {
                job?.callback?.invoke(null)
            } else {
                LogShipper.logWarning("[BluetoothRemoteGATTDescriptor]  Failed to write to descriptor ${descriptor.uuid}, status code $status")
                job?.callback?.invoke(Exception("Failed to write to descriptor, status code $status"))
            }
            this.processQueue()
        }
    }

    companion object {
        /**
         * The thread is started on first use of the handler, not when a writer is built.
         */
        private val handlerLazy = lazy {
            val thread = HandlerThread("${GattDescriptorWriter::class.java.name}_Thread")
            thread.start()
            Handler(thread.looper)
        }
    }
}
