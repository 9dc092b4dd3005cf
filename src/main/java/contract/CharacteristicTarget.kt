package contract

import bluetooth.BleServiceTarget

interface CharacteristicTarget : BleServiceTarget {
    val characteristicUUID: String
}
