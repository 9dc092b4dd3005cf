package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor

interface DescriptorOperations {
    fun getValue(): ByteArray

    fun writeValue(data: ByteArray, callback: (e: Exception?) -> Unit)

    fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int)
}
