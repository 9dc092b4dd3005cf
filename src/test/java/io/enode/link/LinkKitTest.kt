/*
 * Drives the LinkKit activity through LinkKitHarness and checks it through its WebViews, the
 * Robolectric shadows of the activity and application, and the scripts RecordingWebView kept. Each
 * test launches with a harness-made token and acts through the WebViewClient, a bridge, back
 * presses or local broadcasts. It then asserts either what the page received or how the activity
 * finished, as its result code and extras.
 */
package io.enode.link

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bluetooth.BluetoothInterface
import auth.OAuthBridge
import io.enode.link.LinkKitHarness.launch
import io.enode.link.LinkKitHarness.linkUrl
import io.enode.link.LinkKitHarness.token
import io.enode.link.RecordingWebView.Companion.rejected
import io.enode.link.RecordingWebView.Companion.request
import io.enode.link.RecordingWebView.Companion.resolved
import io.enode.link.ble.BluetoothService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The shadows config makes every WebView's shadow a RecordingWebView, which linkPage and
 * RecordingWebView.of depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class LinkKitTest {
    private fun LinkKit.linkWebView() = findViewById<WebView>(linkkit.R.id.link_kit_web_view)
    private fun LinkKit.externalWebView() = findViewById<WebView>(linkkit.R.id.external_web_view)
    private fun LinkKit.linkPage() = RecordingWebView.of(linkWebView())

    /**
     * The result extras must have exactly the given keys, each with the given string value; a
     * result without extras fails with a NullPointerException.
     */
    private fun assertFinished(activity: LinkKit, resultCode: Int, vararg extras: Pair<String, String>) {
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(resultCode, result.resultCode)
        val bundle = result.resultIntent.extras!!
        assertEquals(extras.map { it.first }.toSet(), bundle.keySet())
        extras.forEach { (key, value) -> assertEquals(value, bundle.getString(key)) }
    }

    /**
     * Checks only ERROR_CODE and leaves any other extras unchecked.
     */
    private fun assertCancelled(activity: LinkKit, code: String) {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(code, shadowOf(activity).resultIntent.getStringExtra("ERROR_CODE"))
    }

    @Test
    fun launchLoadsTheLinkUrlWithTheCookieAndBothBridges() {
        val activity = launch { putExtra("LinkToken", token()) }.get()
        val page = shadowOf(activity.linkWebView())

        assertEquals(linkUrl(), page.lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(linkUrl()).contains("enode-sdk=Android-v1.0.0"))
        assertTrue(page.getJavascriptInterface("AndroidBluetooth") is BluetoothInterface)
        assertTrue(page.getJavascriptInterface("AndroidOAuth") is OAuthBridge)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun launchWithoutTokenFinishesWithMissingLinkToken() {
        // An empty block adds no extras, so the intent carries no LinkToken.
        assertCancelled(launch { }.get(), "missingLinkToken")
    }

    @Test
    fun malformedTokensFinishWithMalformedLinkToken() {
        assertCancelled(launch { putExtra("LinkToken", "not-a-token") }.get(), "malformedLinkToken")
        // The second token decodes but carries an empty linkUrl, which is also expected to count
        // as malformed.
        assertCancelled(launch { putExtra("LinkToken", token(linkUrl = "")) }.get(), "malformedLinkToken")
    }

    @Test
    fun pageStartInjectsTheBundledPolyfillOnlyWhenThePageLacksOne() {
        val activity = launch { putExtra("LinkToken", token()) }.get()
        val webView = activity.linkWebView()
        val page = activity.linkPage()
        val client = shadowOf(webView).webViewClient
        val polyfill = activity.resources.openRawResource(R.raw.polyfill).readBytes().toString(Charsets.UTF_8)

        // Page start first asks the page whether SDKCallbackHandler exists; the page's answer is
        // fed back through the callback ShadowWebView kept.
        client.onPageStarted(webView, linkUrl(), null)
        assertEquals("typeof window['SDKCallbackHandler'] === 'function'", page.lastEvaluatedJavascript)
        // Clearing before answering leaves in scripts only what the answer itself triggers.
        page.scripts.clear()
        page.lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertTrue(page.scripts.isEmpty())

        client.onPageStarted(webView, linkUrl(), null)
        page.scripts.clear()
        // A "false" answer makes LinkKit evaluate the bundled polyfill first, then the script that
        // assigns os "android" onto window._LINK_UI_SDK.
        page.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertEquals(polyfill, page.scripts[0])
        assertTrue(page.scripts[1].startsWith("Object.assign(window._LINK_UI_SDK, {  os: \"android\""))

        (shadowOf(webView).getJavascriptInterface("AndroidBluetooth") as BluetoothInterface).gattConnect("channel-1", null)
        assertEquals(rejected("channel-1", "gattConnect() called without request body"), page.answer("channel-1"))
    }

    @Test
    fun hostOverrideReplacesTheHostOfMatchingUrls() {
        val activity = launch {
            putExtra("LinkToken", token())
            putExtra("URL_OVERRIDE", "sandbox.local")
        }.get()
        val webView = activity.linkWebView()
        val client = shadowOf(webView).webViewClient

        // Only the host is swapped, so the loaded URL is linkUrl() with LINK_HOST replaced by
        // sandbox.local.
        assertEquals(linkUrl().replace(LinkKitHarness.LINK_HOST, "sandbox.local"), shadowOf(webView).lastLoadedUrl)
        // Navigations to LINK_HOST are taken over (true) and reloaded on the override host; other
        // hosts return false and are left to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://${LinkKitHarness.LINK_HOST}/next")))
        assertEquals("https://sandbox.local/next", shadowOf(webView).lastLoadedUrl)
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://other.example/next")))
    }

    @Test
    fun navigationsFinishWithTheRedirectUriOrTheErrorTheyCarry() {
        var activity = launch { putExtra("LinkToken", token()) }.get()
        var webView = activity.linkWebView()
        // The redirect carries ?code=1, yet the expected redirectUri extra is REDIRECT_URI without
        // the query.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("${LinkKitHarness.REDIRECT_URI}?code=1")))
        assertFinished(activity, Activity.RESULT_OK, "redirectUri" to LinkKitHarness.REDIRECT_URI)

        activity = launch { putExtra("LinkToken", token()) }.get()
        webView = activity.linkWebView()
        // error and error_description become ERROR_CODE and ERROR_DETAILS, and the description is
        // percent-decoded from Denied%20by%20user to Denied by user.
        val errorUrl = "https://${LinkKitHarness.LINK_HOST}/done?error=access_denied&error_description=Denied%20by%20user"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(errorUrl)))
        assertFinished(activity, Activity.RESULT_CANCELED, "ERROR_CODE" to "access_denied", "ERROR_DETAILS" to "Denied by user")

        activity = launch { putExtra("LinkToken", token()) }.get()
        webView = activity.linkWebView()
        // Both the handler and the certificate are null; the expected details join the error's
        // constant name and a description with " - ".
        shadowOf(webView).webViewClient.onReceivedSslError(webView, null, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, linkUrl()))
        assertFinished(activity, Activity.RESULT_CANCELED,
            "ERROR_CODE" to "sslError", "ERROR_DETAILS" to "SSL_UNTRUSTED - The certificate authority is not trusted")
    }

    @Test
    fun backGoesBackThenHidesExternalContentThenCancels() {
        val activity = launch { putExtra("LinkToken", token()) }.get()
        val linkWebView = shadowOf(activity.linkWebView())
        linkWebView.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, linkWebView.goBackInvocations)

        val external = activity.findViewById<View>(linkkit.R.id.external_content_layout)
        (linkWebView.getJavascriptInterface("AndroidOAuth") as OAuthBridge).startCapture("channel-1",
            """{"authorizeUrl":"https://auth.example/authorize","interceptUrl":"https://callback.example","returnUrl":"https://return.example"}""")
        // Idling lets any work startCapture posted to the main thread run before the visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, external.visibility)
        // canGoBack is still true here, yet back hides the external content instead of going back,
        // so the external layer is handled first.
        activity.onBackPressed()
        assertEquals(View.GONE, external.visibility)
        assertFalse(activity.isFinishing)

        linkWebView.setCanGoBack(false)
        // With no history and nothing external shown, back cancels the launch with
        // cancelledByUser.
        activity.onBackPressed()
        assertCancelled(activity, "cancelledByUser")
    }

    @Test
    fun destroyUnbindsTheServiceAlsoAfterItDisconnected() {
        val app = RuntimeEnvironment.getApplication()
        val controller = launch { putExtra("LinkToken", token()) }
        // single() also asserts that the launch made exactly one binding; the disconnect is
        // delivered to that connection before destroy.
        shadowOf(app).boundServiceConnections.single()
            .onServiceDisconnected(ComponentName(app, BluetoothService::class.java))
        controller.destroy()
        // An empty list means destroy still unbound the connection after it was told the service
        // had disconnected.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun gattBroadcastsReachThePage() {
        val activity = launch { putExtra("LinkToken", token()) }.get()
        val service = LinkKitHarness.bluetoothService
        val broadcasts = LocalBroadcastManager.getInstance(activity)
        val address = "00:11:22:AA:BB:CC"
        // The entry made here is what getGattConnection is expected to no longer find after the
        // disconnect broadcast.
        service.connectGatt(address)

        broadcasts.sendBroadcast(Intent("io.enode.linkkit.intent.gatt-device-disconnected")
            .putExtra("io.enode.linkkit.intent.data.device-address", address))
        assertEquals(resolved("onGATTServerDisconnected", """{"address":"$address"}"""),
            activity.linkPage().answer("onGATTServerDisconnected"))
        // fail throws AssertionError, which is an Error and not an Exception, so it escapes this
        // catch and fails the test; only an exception from getGattConnection is swallowed.
        try {
            service.getGattConnection(address)
            fail("the GATT entry was kept")
        } catch (expected: Exception) {
        }

        val changed = Intent("io.enode.linkkit.intent.gatt-characteristic-changed")
            .putExtra("io.enode.linkkit.intent.data.device-address", address)
            .putExtra("io.enode.linkkit.intent-data.service-uuid", "svc")
            .putExtra("io.enode.linkkit.intent.data.characteristic-uuid", "chr")
        // Without the characteristic-value extra, no onCharacteristicChanged script may reach the
        // page.
        broadcasts.sendBroadcast(changed)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.linkPage().scripts.firstOrNull { it.contains("onCharacteristicChanged") })

        // putExtra changes and returns the same Intent, so this broadcast carries the earlier
        // address and UUID extras plus the value.
        broadcasts.sendBroadcast(changed.putExtra("io.enode.linkkit.intent.data.characteristic-value", "0aff"))
        assertEquals(
            resolved("onCharacteristicChanged",
                """{"address":"$address","serviceUUID":"svc","characteristicUUID":"chr","hex":"0aff"}"""),
            activity.linkPage().answer("onCharacteristicChanged"))
    }
}
