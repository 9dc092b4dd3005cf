/*
 * Carries a descriptor target plus a hex payload to write, and encodes the whole request as one
 * JSON object.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import bluetooth.DescriptorTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class DescriptorWriteRequest(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String,
    override val descriptorUUID: String,
    val hex: String,
) : DescriptorTarget {
    /**
     * The generated serializer puts hex alongside the four target fields in the output.
     */
    fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
