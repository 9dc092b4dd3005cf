/*
 * Wraps one discovered platform service and hands out characteristic wrappers by UUID. The
 * wrappers are built from the service's characteristics on the first lookup and reused afterwards,
 * so each UUID keeps one GattCharacteristicHandler. The lookup holds the object's lock, so the map
 * is built only once.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import io.enode.link.util.LogShipper
import java.util.HashMap
import java.util.UUID

class RemoteGattService (private val gatt: BluetoothGatt, private val service: BluetoothGattService): GattService {
    /**
     * Null until the first getCharacteristic call. Once set it is never rebuilt.
     */
    private var characteristicCache: HashMap<UUID, GattCharacteristic>? = null

    private fun buildCharacteristicMap(): HashMap<UUID, GattCharacteristic>  {
        this.characteristicCache?.let {
            return it
        }
        LogShipper.logInfo("[BluetoothRemoteGATTService] Mapping characteristics since cache did not exist")
        val characteristics = HashMap<UUID, GattCharacteristic>()
        service.characteristics.forEach {
            characteristics[it.uuid] = GattCharacteristicHandler(this.gatt, it)
        }
        this.characteristicCache = characteristics
        return characteristics
    }

    override fun getCharacteristic(characteristicUUID: UUID): GattCharacteristic? {
        synchronized(this) {
            return buildCharacteristicMap()[characteristicUUID]
        }
    }

}
