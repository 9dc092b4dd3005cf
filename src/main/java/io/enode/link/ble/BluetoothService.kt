/*
 * Owns the device's Bluetooth adapter and keeps one GattServer per remote device address for
 * clients in the same process. onCreate either stores the adapter or broadcasts
 * BLUETOOTH_UNAVAILABLE and stops itself. connectGatt reuses or creates and connects a server,
 * getGattConnection only looks one up, and disconnectGatt and onUnbind tear them down. Every read
 * or write of the connections map is synchronized on the map. Clients obtain the instance through
 * LocalBinder.
 */
package io.enode.link.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ble.GattServer
import app.ble.RemoteGattServer
import io.enode.link.util.LogShipper

class BluetoothService : Service() {
    /**
     * Stays null when onCreate found no adapter; getBluetoothAdapter turns that into a logged
     * exception.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    private fun getBluetoothAdapter(): BluetoothAdapter {
        if (bluetoothAdapter == null) {
            val ex = Exception("Attempted to connect without Bluetooth Adapter")
            LogShipper.logError("[BluetoothService] Bluetooth adapter was null", ex);
            throw ex;
        }
        return bluetoothAdapter!!
    }

    // This is the map that keeps track of existing GattServer
    // connections with remote devices.
    private val connections = HashMap<String, GattServer>()
    /**
     * The adapter is checked first, then the address format; checkBluetoothAddress only accepts
     * upper-case colon-separated hex such as "00:11:22:AA:BB:CC", so "00:11:22:aa:bb:cc" throws.
     */
    fun connectGatt(deviceAddress: String): GattServer {
        val bluetoothAdapter = getBluetoothAdapter()
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            val ex = Exception("Provided device address is invalid")
            LogShipper.logWarning("[BluetoothService] Attempted to connect to a device using an invalid address");
            throw ex;
        }

        var server: GattServer
        synchronized(connections) {
            // Get-or-create runs inside the lock, so concurrent calls for the same address share
            // one server; connect() is called before the server is stored.
            server = connections.getOrElse(deviceAddress) {
                val device = bluetoothAdapter.getRemoteDevice(deviceAddress)
                RemoteGattServer(this, device).apply {
                    connect();
                    connections[deviceAddress] = this
                }
            };
        }
        return server;
    }

    fun disconnectGatt(deviceAddress: String) {
        synchronized(connections) {
            // Disconnects before removing the entry; an unknown address does nothing.
            connections[deviceAddress]?.disconnect();
            connections.remove(deviceAddress);
        }
    }

    fun getGattConnection(deviceAddress: String): GattServer {
        // Only the lookup is done under the lock; this never creates a connection and throws when
        // the address has none.
        return synchronized(connections) { connections[deviceAddress] } ?: run {
            val e = Exception("Not connected to remote device GATT server");
            LogShipper.logError(
                "[BluetoothService] Attempted to get GATT connection for a disconnected device",
                e
            )
            throw e;
        }
    }

    /**
     * Declared inner so getService returns the enclosing service instance, which works only for
     * clients in the same process.
     */
    inner class LocalBinder(): Binder() {
        fun getService(): BluetoothService {
            return this@BluetoothService
        }
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?
        val adapter = manager?.adapter
        if (adapter != null) {
            this.bluetoothAdapter = adapter
            return
        }
        LogShipper.logWarning("[BluetoothService] Bluetooth adapter unavailable, shutting down BluetoothService");
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val bluetoothUnavailableIntent = Intent("io.enode.linkkit.intent.BLUETOOTH_UNAVAILABLE")
        // Sent through LocalBroadcastManager, so only receivers registered in this process can see
        // it.
        localBroadcastManager.sendBroadcast(bluetoothUnavailableIntent)
        stopSelf()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Runs once every client has unbound: all servers are disconnected and the map is emptied,
        // so a later bind starts with no connections.
        synchronized(connections) {
            for (conn in connections) {
                conn.value.disconnect();
            }
            connections.clear();
        }
        return super.onUnbind(intent);
    }

    companion object
}
