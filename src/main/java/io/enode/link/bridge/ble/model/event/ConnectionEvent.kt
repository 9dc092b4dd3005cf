/*
 * A serializable connection event that carries only an address and can be encoded as JSON.
 */
package io.enode.link.bridge.ble.model.event

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class ConnectionEvent(
    override val address : String
): BleConnectionEvent {

    /**
     * The result is a JSON object whose only field is address.
     */
    fun serialize(): String = Json.encodeToString(serializer(), this)

}
