/*
 * Serializable reply identifying a device by address and name; serialize() writes both fields as
 * one JSON object.
 */
package io.enode.link.bridge.ble.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class RequestDeviceResponse(
    val address: String,
    val name: String,
) { fun serialize() = Json.encodeToString(serializer(), this) }
