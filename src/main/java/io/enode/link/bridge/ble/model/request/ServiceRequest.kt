/*
 * Names one service on one device by address and service UUID, fills BleServiceTarget, and encodes
 * itself to a JSON string.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import bluetooth.BleServiceTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class ServiceRequest(
    override val address: String,
    override val serviceUUID: String,
) : BleServiceTarget {

    fun serialize(): String = Json.encodeToString(serializer(), this)
}
