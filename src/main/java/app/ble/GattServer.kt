package app.ble

import java.util.UUID

/**
 * The GATT client of one connected device, as BluetoothService holds it.
 */
interface GattServer {
    fun getServiceAsync(serviceUUID: UUID, callback: (s: GattService?, e: Exception?) -> Unit)

    fun disconnect()
}
