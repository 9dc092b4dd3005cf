/*
 * Names one BLE characteristic by device address, service UUID and characteristic UUID, and turns
 * it into JSON text.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import contract.CharacteristicTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class CharacteristicRequest(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String
) : CharacteristicTarget {
    /**
     * Default Json settings are used, so the keys match the property names.
     */
    fun serialize(): String = Json.encodeToString(serializer(), this)
}
