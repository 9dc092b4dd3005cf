package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

interface GattCharacteristic {
    val value: ByteArray

    fun getDescriptor(descriptorUUID: UUID): DescriptorOperations?

    fun enableNotifications(callback: (Exception?) -> Unit)

    fun disableNotifications(callback: (Exception?) -> Unit)

    fun writeValue(value: ByteArray, callback: (Exception?) -> Unit)

    fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int)
}
