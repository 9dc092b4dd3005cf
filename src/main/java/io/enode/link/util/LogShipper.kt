/*
 * Buffers log entries in a concurrent queue and ships them as one JSON POST from a dedicated
 * background handler thread. Each logInfo or logError call enqueues an entry and restarts a
 * 5-second timer, so a burst of calls yields one flush, while flushNow sends without waiting.
 * configure must supply the base URL before any flush can send.
 */
package io.enode.link.util

import android.os.Handler
import android.os.HandlerThread
import io.enode.link.model.LogRequest
import kotlinx.serialization.json.Json
import java.io.DataOutputStream
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue
import javax.net.ssl.HttpsURLConnection

object LogShipper {
    /**
     * Caller threads add to this queue, and the handler thread snapshots it and polls entries from
     * the head.
     */
    private val logQueue = ConcurrentLinkedQueue<LogRequest.LogMessage>()
    /**
     * Created on first use, which starts the background thread; every flush runs on its looper.
     */
    private val handler by lazy(HandlerProvider)

    /**
     * Both values stay null until configure; credentials goes into the header verbatim after the
     * Basic prefix.
     */
    private var baseUrl: String? = null
    private var credentials: String? = null

    private fun scheduleFlush() {
        synchronized(this) {
            // Dropping the pending flush restarts the timer on each new entry: logs at 0 s, 1 s
            // and 2 s send one request at about 7 s.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(Runnable {
                flushLogs()
            }, 5000L)
        }
    }

    /**
     * Sends every queued log in one request and cancels any pending scheduled flush.
     * The queue is only cleared once the server accepts the shipment.
     */
    private fun flushLogs() {
        if (logQueue.isEmpty()) {
            return
        }

        synchronized(logQueue) {
            handler.removeCallbacksAndMessages(null)

            // This snapshot's size later decides how many head entries are polled, so entries
            // added during the request survive.
            val shipped = logQueue.toList()
            val json =
                Json.encodeToString(LogRequest.serializer(), LogRequest("1.0.0", shipped))
                    .toByteArray(Charsets.UTF_8)
            // Before configure the flush returns here, and the entries stay queued for a later
            // flush.
            val url = baseUrl ?: return

            var connection: HttpsURLConnection? = null
            try {
                val endpoint = URL(url + "/link/logs")
                connection = endpoint.openConnection() as HttpsURLConnection
                connection.requestMethod = "POST"
                connection.connectTimeout = 10000
                connection.setRequestProperty("charset", "utf-8")
                connection.setRequestProperty("Content-Length", json.size.toString())
                connection.setRequestProperty("Content-Type", "application/json")
                credentials?.let {
                    connection.setRequestProperty(
                        "Authorization", "Basic " + it
                    )
                }
                // Fixed-length streaming sends the body unbuffered, and the length must match the
                // Content-Length byte count.
                connection.setFixedLengthStreamingMode(json.size)
                connection.doOutput = true

                DataOutputStream(connection.outputStream).use { wr ->
                    wr.write(json)
                    wr.flush()
                }

                when (connection.responseCode) {
                    // Only a 204 response removes the shipped logs; lines queued meanwhile stay. A
                    // 401 keeps the logs and adds no error entry.
                    HttpsURLConnection.HTTP_NO_CONTENT -> repeat(shipped.size) { logQueue.poll() }
                    HttpsURLConnection.HTTP_UNAUTHORIZED -> {
                        // swallow error
                    }
                    else -> {
                        // Adding this error entry schedules another flush, so a rejected shipment
                        // is sent again 5 seconds later, together with the error.
                        logError(
                            "[EnodeLog] Unable to flush logs, re-queueing",
                            Exception("Enode API rejected logs shipment with ${connection.responseCode} (${connection.responseMessage})")
                        )
                    }
                }
            } catch (ex: Exception) {
                // Connection or I/O failures also keep the logs and, through logError, schedule
                // another attempt.
                logError("[EnodeLog] Log shipment connection failed", ex)
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Replaces any pending timer and runs the flush on the handler thread at once.
     */
    fun flushNow() {
        synchronized(this) {
            handler.removeCallbacksAndMessages(null)
            handler.post { flushLogs() }
        }
    }

    fun logInfo(message: String) {
        logQueue.add(
            LogRequest.LogMessage(
                message,
                LogRequest.LogMessage.Level.INFO,
                System.currentTimeMillis()
            )
        )
        scheduleFlush()
    }

    fun logWarning(message: String) {
        // Recorded with level INFO, through the same queueing and scheduling as logInfo.
        logInfo(message)
    }

    /**
     * The throwable's full stack trace travels with the entry; with no throwable that field is
     * null.
     */
    fun logError(message: String, throwable: Throwable? = null) {
        logQueue.add(
            LogRequest.LogMessage(
                message,
                LogRequest.LogMessage.Level.ERROR,
                System.currentTimeMillis(),
                throwable?.stackTraceToString()
            )
        )
        scheduleFlush()
    }

    /**
     * Later calls replace both values for the next request.
     */
    fun configure(baseUrl: String, state: String) {
        this.baseUrl = baseUrl
        this.credentials = state
    }

    /**
     * Lazy initializer: starts a HandlerThread named after this object's class and binds a Handler
     * to its looper.
     */
    private object HandlerProvider : () -> Handler {
        override fun invoke(): Handler {
            val name = LogShipper.javaClass.name + "_Thread"
            val handlerThread = HandlerThread(name)
            handlerThread.start()
            return Handler(handlerThread.looper)
        }
    }
}
