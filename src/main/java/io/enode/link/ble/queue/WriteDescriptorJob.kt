/*
 * Bundles bytes to write with two attempt counts and a callback that takes a nullable exception.
 */
package io.enode.link.ble.queue

import androidx.annotation.Keep

@Keep
data class WriteDescriptorJob (
    val callback: (Exception?) -> Unit,
    val data: ByteArray,
    val valueAttempts: Int,
    val writeAttempts: Int
)
