package bluetooth

import contract.DeviceTarget

interface BleServiceTarget : DeviceTarget {
    val serviceUUID: String
}
