package app.ble

import java.util.UUID

interface GattService {
    fun getCharacteristic(characteristicUUID: UUID): GattCharacteristic?
}
