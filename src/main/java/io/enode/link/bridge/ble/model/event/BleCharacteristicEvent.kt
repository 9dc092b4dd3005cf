package io.enode.link.bridge.ble.model.event

interface BleCharacteristicEvent : BleConnectionEvent {
    val serviceUUID: String
    val characteristicUUID: String
}
