/*
 * Hosts the link web UI in a transparent activity backed by a bound, in-process Bluetooth service,
 * and always ends by handing a result back to the launching app. onCreate probes for a WebView,
 * sets the layout, binds BluetoothService and parses the token from the launch intent. The page
 * itself is loaded only from onServiceConnected, and only if the activity is not already
 * finishing. While the activity is resumed, a local broadcast receiver relays GATT disconnect and
 * characteristic-change broadcasts to the page through the web bridge held by kitContext. Exits
 * return RESULT_OK with the redirect URI, or RESULT_CANCELED with ERROR_CODE and ERROR_DETAILS
 * extras.
 */
package io.enode.link

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.webkit.CookieManager
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.enode.link.ble.BluetoothService
import io.enode.link.bridge.ble.model.event.CharacteristicDataEvent
import io.enode.link.bridge.ble.model.event.ConnectionEvent
import io.enode.link.model.LinkTokenData
import io.enode.link.util.KitContext
import io.enode.link.util.LogShipper
import oauth.OAuthWebViewClient

class LinkKit() : AppCompatActivity() {
    /**
     * Stays null until parseLinkToken decodes the token; loadLinkUi reads it later, so a missing
     * token ends up as a blank link URL there.
     */
    private var linkTokenData: LinkTokenData? = null
    private val kitContext: KitContext = KitContext(this)
    /**
     * Records whether bindService succeeded, so onDestroy only unbinds a binding that was actually
     * made.
     */
    private var serviceBound = false

    /**
     * Parses, validates and sets up the LinkToken provided by the client
     * app in the intent that was used to launch this activity
     */
    private fun parseLinkToken() {
        try {
            val linkTokenString: String? = intent.getStringExtra("LinkToken")
            if (linkTokenString == null) {
                finishWithError(
                    "missingLinkToken",
                    "Provide a linkToken in the intent used to launch LinkKit"
                )
                return
            }

            // Any exception thrown while decoding lands in the catch below, which reports
            // malformedLinkToken instead of crashing the activity.
            linkTokenData = LinkTokenData.fromEncodedString(linkTokenString)

            // With a redirect URI present, the callback handed to the bridge finishes the activity
            // with RESULT_OK and that URI in the redirectUri extra.
            linkTokenData?.urlData?.redirectUri?.let { redirectUri ->
                kitContext.webBridge.configureRedirect(redirectUri) {
                    val finalIntent = Intent().apply {
                        putExtra("redirectUri", redirectUri)
                    }
                    setResultAndFinish(RESULT_OK, finalIntent)
                }
            }

            // Log shipping is configured only when the token carries both a base URL and a state.
            linkTokenData?.baseUrl?.let { baseUrl ->
                linkTokenData?.state?.let { state ->
                    LogShipper.configure(baseUrl, state);
                    LogShipper.logInfo("New LinkKit session initiated -- UserId: ${linkTokenData?.stateData?.userId} -- ClientId: ${linkTokenData?.stateData?.clientId}");
                }
            }
        } catch (e: Exception) {
            LogShipper.logError("LinkToken was malformed", e);
            finishWithError(
                "malformedLinkToken",
                "linkToken was malformed."
            )
        }
    }

    /**
     * Sets the enode-sdk cookie and then establishes
     * the actual BLE bridge functionality
     */
    private fun loadLinkUi() {
        // A missing URL_OVERRIDE extra is passed on as an empty string, and the link URL is then
        // run through the context's host override.
        kitContext.setHostOverride(intent.getStringExtra("URL_OVERRIDE") ?: "")
        val linkUrl: String = kitContext.applyHostOverride(linkTokenData?.urlData?.linkUrl ?: "")

        // Both a missing token and a token without a link URL arrive here as "", so this one check
        // ends either case with malformedLinkToken.
        if (linkUrl.isBlank()) {
            finishWithError(
                "malformedLinkToken",
                "Malformed linkToken"
            )
            return
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // The cookie is set for the link URL and flushed to persistent storage before the page is
        // requested, so it is in place for the first load.
        val cookie = "enode-sdk=Android-v1.0.0; Secure; HttpOnly; SameSite=Lax; path=/;"
        cookieManager.setCookie(linkUrl, cookie)
        cookieManager.flush()

        try {
            // Reads the raw polyfill into a buffer sized by available() and passes it to the
            // bridge as UTF-8 text; on failure the error is logged and the page still loads.
            resources.openRawResource(R.raw.polyfill).use { rawResource ->
                val ios2AndroidBridge = ByteArray(rawResource.available())
                rawResource.read(ios2AndroidBridge)
                kitContext.webBridge.setBuiltInPolyfill(String(ios2AndroidBridge, Charsets.UTF_8))
            }
        } catch (e: Exception) {
            LogShipper.logError("Failed to load built-in polyfill, falling back to server-side polyfill", e);
        }
        // finishWithError is passed in so the bridge can end the session with an error code if
        // loading fails.
        kitContext.webBridge.loadLinkUi(linkUrl, ::finishWithError);
    }

    /**
     * Callbacks arrive on the main thread after onCreate has returned, so parseLinkToken has
     * already run and may have called finish.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast holds because BluetoothService runs in this process and returns its
            // LocalBinder from onBind.
            val binder = service as BluetoothService.LocalBinder
            kitContext.bluetoothService = binder.getService()
            // An activity already finishing (no token) keeps its result and loads nothing.
            if (!isFinishing) loadLinkUi()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Only the service reference is cleared; the page that is already loaded stays up.
            kitContext.bluetoothService = null
        }
    }

    /**
     * Instantiate a broadcast event filter for GATT events
     * that the page cares about.
     */
    private fun createGattFilter(): IntentFilter {
        // Only these two actions reach gattReceiver; other local broadcasts are not delivered to
        // it.
        val filter = IntentFilter()

        // Forward close notification from GattServer to web page
        filter.addAction("io.enode.linkkit.intent.gatt-device-disconnected")

        // Forward characteristic changed information from GattServer to web page
        filter.addAction("io.enode.linkkit.intent.gatt-characteristic-changed")

        return filter
    }

    // This is to hook up the device disconnected & characteristic changed events
    // that we receive from the GATT service remote back to web page listeners
    // registered through the BLE bridge implementations
    private val gattReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "io.enode.linkkit.intent.gatt-device-disconnected" -> {
                    // If any required extra is missing, the broadcast is dropped without telling
                    // the page.
                    val deviceAddress =
                        intent.getStringExtra("io.enode.linkkit.intent.data.device-address") ?: return
                    val connectionEvent = ConnectionEvent(
                        deviceAddress
                    )
                    // The service's GATT entry for the address is dropped before the page is
                    // notified; if this fails, the error is logged and the page is still notified.
                    try {
                        kitContext.requireBluetoothService()
                            .disconnectGatt(deviceAddress)
                    } catch (e: Exception) {
                        Log.e("LinkKit", "Failed to drop GATT object", e)
                    }
                    kitContext.webBridge.resolvePromise("onGATTServerDisconnected", connectionEvent.serialize())
                }

                "io.enode.linkkit.intent.gatt-characteristic-changed" -> {
                    val deviceAddress =
                        intent.getStringExtra("io.enode.linkkit.intent.data.device-address") ?: return
                    val serviceUuid =
                        intent.getStringExtra("io.enode.linkkit.intent-data.service-uuid") ?: return
                    val characteristicUuid =
                        intent.getStringExtra("io.enode.linkkit.intent.data.characteristic-uuid") ?: return
                    val value =
                        intent.getStringExtra("io.enode.linkkit.intent.data.characteristic-value")
                            ?: return
                    val event = CharacteristicDataEvent(
                        deviceAddress,
                        serviceUuid,
                        characteristicUuid,
                        value
                    )
                    kitContext.webBridge.resolvePromise("onCharacteristicChanged", event.serialize())
                }
            }
        }
    }

    private fun setResultAndFinish(resultCode: Int, resultIntent: Intent?) {
        // The result is set before finish so the launching activity receives it.
        setResult(resultCode, resultIntent)
        finish()
    }

    /**
     * Every error exit returns RESULT_CANCELED, with the code in ERROR_CODE and the text in
     * ERROR_DETAILS.
     */
    private fun finishWithError(code: String, message: String) {
        val resultIntent = Intent().apply {
            putExtra("ERROR_CODE", code)
            putExtra("ERROR_DETAILS", message)
        }
        setResultAndFinish(RESULT_CANCELED, resultIntent)
    }

    override fun onBackPressed() {
        // Back first navigates history in whichever web view is visible, then hides external
        // content, and only then cancels the session.
        val  currentWebView = if (kitContext.isExternalContentVisible())
            kitContext.externalWebView
        else
            kitContext.linkKitWebView

        if (currentWebView.canGoBack()) {
            currentWebView.goBack()
        } else {
            if (kitContext.isExternalContentVisible()) {
                kitContext.setContentVisible(false)
            } else {
                finishWithError(
                    "cancelledByUser",
                    "User navigated from LinkUI to client app using native back-button/gesture."
                )
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 34 the transition is set with overrideActivityTransition; older releases use
        // the deprecated overridePendingTransition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_up, R.anim.empty)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.slide_up, R.anim.empty)
        }

        super.onCreate(savedInstanceState)
        // CookieManager.getInstance throws when no WebView provider is available, so it serves as
        // a probe before any web content is created.
        val webView = runCatching { CookieManager.getInstance() }
        if (webView.isFailure) {
            finishWithError("webViewNotInstalled", "No WebView installed")
            return
        }
        setContentView(R.layout.activity_link_kit)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        // BIND_AUTO_CREATE creates the service if it is not running; page loading waits for the
        // connection callback.
        serviceBound = bindService(
            Intent(this, BluetoothService::class.java),
            serviceConnection,
            BIND_AUTO_CREATE
        )
        parseLinkToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released whether or not the service has connected, or has since
        // disconnected.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        // The listeners are cleared on the class itself, not on an instance, so none are left
        // registered after this activity is destroyed.
        OAuthWebViewClient.removeAllListeners()
    }

    override fun onPause() {
        super.onPause()
        // The receiver is registered only between onResume and onPause, so GATT broadcasts sent
        // while paused never reach the page.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver)
        LogShipper.flushNow();
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, createGattFilter())
    }

    @Keep
    companion object
}
