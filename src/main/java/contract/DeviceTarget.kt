package contract

/**
 * A request aimed at one device; the targets below narrow it down a level each.
 */
interface DeviceTarget {
    val address: String
}
