package io.enode.link.bridge.ble.model.event

/**
 * An event about one device that is sent to the page.
 */
interface BleConnectionEvent {
    val address: String
}
