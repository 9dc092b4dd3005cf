/*
 * Holds per-activity state for the kit: lazily found views, the web view clients, the Bluetooth
 * service, a host override and a queue of permission requests. Permission callers are queued and
 * served by one system request at a time, whose result reaches every queued callback.
 * setContentVisible shows or hides the external content panel and wires the toolbar close button.
 * applyHostOverride rewrites matching URLs to the configured host.
 */
package io.enode.link.util

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothManager
import android.content.Context.LOCATION_SERVICE
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.Slide
import androidx.transition.TransitionManager
import io.enode.link.ble.BluetoothService
import linkkit.R
import oauth.ExternalWebViewClient
import oauth.LinkWebViewClient
import oauth.OAuthWebViewClient
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class KitContext(val activity: AppCompatActivity) {

    var bluetoothService: BluetoothService? = null

    private var hostOverride: String? = null

    /**
     * True from the launch of a permission request until its result arrives; it is read and
     * written only under synchronized(this), together with the queue.
     */
    private var permissionPending = false
    private val permissionQueue: Queue<PermissionQueueJob> = ConcurrentLinkedQueue()

    private var externalContentVisible = false

    val webBridge = LinkWebViewClient(this)
    val linkBridge = OAuthWebViewClient(this)

    private val externalWebViewClient by lazy {
        ExternalWebViewClient(this)
    }

    /**
     * These lookups run on first use, so they must not be read before the activity's layout with
     * these ids is set.
     */
    val rootLayout: ConstraintLayout by lazy {
        activity.findViewById<ConstraintLayout>(R.id.root_layout)
    }

    val linkKitWebView: WebView by lazy {
        activity.findViewById<WebView>(R.id.link_kit_web_view)
    }

    val externalWebView: WebView by lazy {
        activity.findViewById<WebView>(R.id.external_web_view)
    }

    private val externalContentLayout: ConstraintLayout by lazy {
        activity.findViewById<ConstraintLayout>(R.id.external_content_layout)
    }

    val toolbarTextView: TextView by lazy {
        activity.findViewById<TextView>(R.id.toolbar_text_view)
    }

    private val toolbarCloseBtn: ImageView by lazy {
        activity.findViewById<ImageView>(R.id.toolbar_close_btn)
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // Keeps only the denied entries and logs each one; the request counts as granted only when
        // none were denied, so an empty result map also counts as granted.
        val errors = permissions.filter {
            if (!it.value) {
                LogShipper.logError("[KitContext] Required permission was not granted: '${it.key}'")
            }
            !it.value
        }
        val granted = errors.isEmpty()
        synchronized(this) {
            // Every waiting caller gets the same outcome; then the queue is emptied so the next
            // requestPermissions launches again.
            permissionQueue.forEach {
                it.callback(granted)
            }
            permissionQueue.clear()
            permissionPending = false
        }
    }

    /**
     * Registered while the object is built, because the activity result API requires registration
     * before the activity is started, so KitContext must be created that early.
     */
    private val permissionLauncher = activity
        .registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionResult)

    /**
     * Throws an Exception whose message is an error key instead of returning a status. Location is
     * checked first and Bluetooth only when location is on, so at most one error is raised and the
     * location error wins.
     */
    fun checkLocationAndBluetooth() {
        var exception: Exception? = null
        var isLocationServicesEnabled: Boolean? = null
        var isBluetoothEnabled: Boolean? = null

        if (exception == null) {
            val lm = activity.getSystemService(LOCATION_SERVICE) as? LocationManager
            // Either the GPS or the network provider being on is enough; a missing LocationManager
            // counts as disabled.
            isLocationServicesEnabled = (lm != null
                    && (
                    lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ))
            LogShipper.logInfo("[KitContext] Location services enabled: $isLocationServicesEnabled")
            if (isLocationServicesEnabled != true) {
                exception = Exception("error_location_unavailable")
            }
        }

        if (exception == null) {
            val bluetoothAdapter = ContextCompat.getSystemService(
                activity,
                BluetoothManager::class.java
            )?.adapter
            isBluetoothEnabled = bluetoothAdapter?.isEnabled == true
            LogShipper.logInfo("[KitContext] Bluetooth enabled: $isBluetoothEnabled")
            if (!isBluetoothEnabled) {
                exception = Exception("error_bluetooth_unavailable")
            }
        }

        if (exception != null) {
            throw exception
        }
    }

    @Throws(Exception::class)
    fun requireBluetoothService() = bluetoothService
        ?: throw Exception("Bluetooth Service not initialized")

    fun isExternalContentVisible() = externalContentVisible

    fun applyHostOverride(url: String) = try {
        if (isHostOverridable(url)) url.replace(
            Uri.parse(url).host ?: "",
            hostOverride ?: "",
            false
        ) else url
    } catch (ex: Exception) {
        url
    }

    fun requestPermissions(callback: (granted: Boolean) -> Unit) {
        // API level S and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT in place of BLUETOOTH;
        // location is requested on every version.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            arrayOf(
                BLUETOOTH_SCAN,
                BLUETOOTH_CONNECT,
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
            ) else arrayOf(
            BLUETOOTH,
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION
        )

        synchronized(this) {
            permissionQueue.add(PermissionQueueJob(callback))
            // Only the first waiting caller launches the request; later callers wait for the same
            // result.
            if (!permissionPending) {
                permissionPending = true
                permissionLauncher.launch(permissions)
            }
        }
    }

    fun setContentVisible(visible: Boolean, onClick: ((View) -> Unit)? = null) {
        if (!visible) {
            // Clear content of WebView
            externalWebView.stopLoading()
            externalWebView.clearCache(true)
            externalWebView.clearHistory()
            externalWebView.clearFormData()
            externalWebView.loadUrl("about:blank")
        }
        val closeBtnVisibility = if (visible) View.VISIBLE else View.GONE
        // The close button gets a listener only while the panel is shown; hiding passes null and
        // so removes any earlier listener.
        val closeBtnHandler = if (visible) onClick else null

        val transition = Slide(Gravity.BOTTOM)
        transition.setDuration(250L)
        transition.addTarget(externalContentLayout)

        // The animation is optional; a failure to start it is ignored
        runCatching {
            TransitionManager.beginDelayedTransition(externalContentLayout.parent as ViewGroup, transition)
        }

        externalContentLayout.visibility = closeBtnVisibility
        toolbarCloseBtn.setOnClickListener(closeBtnHandler?.let {
            return@let View.OnClickListener { view ->
                it.invoke(view)
            }
        })
        externalContentVisible = visible
    }

    fun setHostOverride(value: String?) {
        // Null or blank turns overriding off.
        hostOverride = value
    }

    fun isHostOverridable(url: String) = try {
        val override = hostOverride
        // True only when the override is non-blank, the URL contains a match for the vendor host
        // pattern and it parses to a non-blank host; any exception gives false.
        if (override != null && override.isNotBlank()) {
            val regex = Regex("([a-z0-9]*)(\\.link\\.vendor\\.example)")
            val matches = regex.containsMatchIn(url)
            val host = Uri.parse(url).host
            Log.e("", "Host: ${host} - hostOverride == ${override} - match == $matches")
            !host.isNullOrBlank()
                    && override.isNotBlank()
                    && matches
        } else false
    } catch (ex: Exception) {
        false
    }

    @Keep
    private data class PermissionQueueJob(
        val callback: (granted: Boolean) -> Unit
    )

    companion object
}
