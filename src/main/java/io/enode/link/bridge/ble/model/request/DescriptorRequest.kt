/*
 * Names one descriptor on a device by address and three UUIDs, which fill the DescriptorTarget
 * properties.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import bluetooth.DescriptorTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class DescriptorRequest(
    override val address: String,
    override val serviceUUID: String,
    override val characteristicUUID: String,
    override val descriptorUUID: String,
) : DescriptorTarget {

    /**
     * Encodes with the default Json instance, so the property names become the JSON keys.
     */
    fun serialize(): String {
        return Json.encodeToString(serializer(), this)
    }
}
