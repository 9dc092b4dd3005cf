package ui

import linkkit.R

object ViewIds {
    /** The device-name TextView in bluetooth_device_item. */
    val deviceName = R.id.device_name
}
