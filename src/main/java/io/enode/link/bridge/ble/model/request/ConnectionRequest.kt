/*
 * Names a BLE device by its address alone and encodes it as a JSON object with a single key.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import contract.DeviceTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class ConnectionRequest(
    override val address: String
) : DeviceTarget {
    fun serialize(): String = Json.encodeToString(serializer(), this)
}
