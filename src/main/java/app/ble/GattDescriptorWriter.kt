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
 * writeDescriptor calls run on a private handler thread.
 */
class GattDescriptorWriter(
    private val gatt: BluetoothGatt,
    private val descriptor: BluetoothGattDescriptor
) : DescriptorOperations {
    /**
     * The thread is started on first use of the handler, not when the object is built.
     */
    private val handlerLazy = lazy {
        val thread = HandlerThread("${this.javaClass.name}_Thread")
        thread.start()
        Handler(thread.looper)
    }
    private val handler by handlerLazy

    override fun getValue(): ByteArray {
        return this.descriptor.value
    }

    private val writeQueue = ConcurrentLinkedQueue<WriteDescriptorJob>()
    /**
     * Set before a job is posted, so further processQueue calls return without starting a second
     * job. Every way a job ends clears it.
     */
    private var inProgress = false

    private fun processQueue() {
        if (inProgress) {
            LogShipper.instance.logInfo("[BluetoothRemoteGATTDescriptor]  Skipping queue check because a job is currently in progress")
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
                    LogShipper.instance.logError("[BluetoothRemoteGATTDescriptor]  Failed to set value on descriptor", exception)
                    // The callback hears of a setValue failure only when no retry is left.
                    if (!this.scheduleRetry(job, false)) {
                        job.callback.invoke(exception)
                    }
                    return@post
                }
                try {
                    if (!this.gatt.writeDescriptor(this.descriptor)) {
                        inProgress = false
                        val exception = Exception("gatt.writeDescriptor() failed")
                        LogShipper.instance.logError("[BluetoothRemoteGATTDescriptor]  Failed to write data to descriptor", exception)
                        // The next queued job is started after a writeDescriptor failure, whether
                        // or not this job is retried.
                        if (!this.scheduleRetry(job, true)) {
                            job.callback.invoke(exception)
                        }
                        this.handler.post { this.processQueue() }
                        return@post
                    }
                    // The callback gets null as soon as writeDescriptor returns true. That means
                    // the write was started, not that the device acknowledged it.
                    LogShipper.instance.logInfo("[BluetoothRemoteGATTDescriptor]  Writing to descriptor ${this.descriptor.uuid} on characteristic ${this.descriptor.characteristic.uuid}: ${HexCodec.toHexString(job.data)}")
                    inProgress = false
                    job.callback.invoke(null)
                } catch (e: Exception) {
                    inProgress = false
                    LogShipper.instance.logError("[BluetoothRemoteGATTDescriptor]  Exception occurred while write data to descriptor", e)
                    job.callback.invoke(e)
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
}
