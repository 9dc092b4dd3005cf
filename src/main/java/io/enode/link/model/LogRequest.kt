/*
 * Serializable batch of log messages with a version and platform; each message has text, an INFO
 * or ERROR level, a millisecond timestamp and an optional stack trace.
 */
package io.enode.link.model

import androidx.annotation.Keep
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in is required by the experimental EncodeDefault annotation.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@Keep
data class LogRequest(
  val version: String,
  val messages: List<LogMessage>,
  // Always serialized, even when left at its default value.
  @EncodeDefault
  val platform: String = "android"
) {
  @Serializable
  @Keep
  data class LogMessage(
    val msg: String,
    val level: Level,
    val timestampMs: Long,
    val stackTrace: String? = null,
  ) {
    enum class Level {
      INFO,
      ERROR
    }
  }
}
