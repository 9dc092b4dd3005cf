/*
 * Serializable reply with no payload beyond a single empty flag.
 */
package io.enode.link.bridge.ble.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The default Json omits properties left at their defaults, so EmptyResponse().serialize() yields
 * {}.
 */
@Keep
@Serializable
data class EmptyResponse(
    val empty: Boolean = true,
) { fun serialize() = Json.encodeToString(serializer(), this) }
