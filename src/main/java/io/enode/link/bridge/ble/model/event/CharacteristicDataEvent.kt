/*
 * A serializable event that ties a hex string payload to an address, a service UUID and a
 * characteristic UUID, all held as strings.
 */
package io.enode.link.bridge.ble.model.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class CharacteristicDataEvent(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String,
    val hex: String
) : BleCharacteristicEvent{

    /**
     * Uses the default Json instance with the generated serializer to produce a JSON object of all
     * four fields.
     */
    fun serialize(): String = Json.encodeToString(serializer(), this)

}
