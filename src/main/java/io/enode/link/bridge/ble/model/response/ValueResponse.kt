/*
 * Serializable reply carrying a value in its hex string field, which serialize() encodes as a JSON
 * object.
 */
package io.enode.link.bridge.ble.model.response

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class ValueResponse(
    val hex: String,
) { fun serialize() = Json.encodeToString(serializer(), this) }
