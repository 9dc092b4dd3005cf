/*
 * Converts byte arrays to lowercase hex, two digits per byte, and converts such text back.
 */
package io.enode.link.util

abstract class HexCodec {
    companion object {
        fun toHexString(buffer: ByteArray) = buffer.joinToString("") {
            String.format("%02x", it)
        }

        fun fromHexString(hex: String): ByteArray {
            // An odd trailing digit is ignored; "0aff" gives 10 and -1.
            val len = hex.length / 2
            val out = ByteArray(len)
            for (i in out.indices) {
                val b = hex.substring(i * 2, i * 2 + 2)
                out[i] = b.toInt(16).toByte()
            }
            return out
        }
    }
}
