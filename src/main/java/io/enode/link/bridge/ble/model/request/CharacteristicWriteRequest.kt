/*
 * Names one BLE characteristic for a write by adding a hex string to the address and UUIDs, and
 * encodes all four fields to JSON.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import contract.CharacteristicTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Serializable
data class CharacteristicWriteRequest(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String,
    val hex: String
) : CharacteristicTarget {
    /**
     * The hex text goes into the JSON as a plain string.
     */
    fun serialize(): String = Json.encodeToString(serializer(), this)
}
