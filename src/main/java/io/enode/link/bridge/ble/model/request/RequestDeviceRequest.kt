/*
 * Holds the options for a device request, with nested name and service filters, and encodes them
 * to a JSON string with kotlinx.serialization.
 */
package io.enode.link.bridge.ble.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class RequestDeviceRequest(
    val acceptAllDevices: Boolean = false,
    val filters: List<RequestDeviceFilter>?,
    val optionalServices: List<String>?,
    val magicSelect: List<String>? = null,
) {

    /**
     * The default Json leaves out properties still at their default, so a false acceptAllDevices
     * or a null magicSelect does not appear in the output.
     */
    fun serialize(): String = Json.encodeToString(serializer(), this)

    @Serializable
    data class RequestDeviceFilter(
        val name: String? = null,
        val namePrefix: String? = null,
        val services: List<String>? = null,
    )
}
