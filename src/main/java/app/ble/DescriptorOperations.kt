package app.ble

interface DescriptorOperations {
    fun getValue(): ByteArray

    fun writeValue(data: ByteArray, callback: (e: Exception?) -> Unit)
}
