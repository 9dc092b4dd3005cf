package auth

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import io.enode.link.LinkKit
import io.enode.link.LinkKitHarness.launch
import io.enode.link.LinkKitHarness.token
import io.enode.link.RecordingWebView
import io.enode.link.RecordingWebView.Companion.request
import io.enode.link.RecordingWebView.Companion.resolved
import oauth.OAuthWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class OAuthBridgeTest {
    private val authorizeUrl = "https://auth.vendor.test/authorize?client=1"
    private val request = """{"authorizeUrl":"$authorizeUrl","interceptUrl":"https://callback.vendor.test/cb",""" +
        """"returnUrl":"https://app.link.vendor.example/return?code=mine","interceptConfig":{"headers":[""" +
        """{"regex":"nomatch","set":{"User-Agent":"Other"}},""" +
        """{"regex":"auth\\.vendor","set":{"User-Agent":"Vendor UA","X-Extra":"1"}}]}}"""

    private lateinit var activity: LinkKit
    private lateinit var bridge: OAuthBridge
    private lateinit var linkWebView: WebView
    private lateinit var externalWebView: WebView
    private lateinit var externalContent: View

    @Before
    fun setUp() {
        activity = launch {
            putExtra("LinkToken", token())
            putExtra("URL_OVERRIDE", "sandbox.local")
        }.get()
        linkWebView = activity.findViewById(linkkit.R.id.link_kit_web_view)
        externalWebView = activity.findViewById(linkkit.R.id.external_web_view)
        externalContent = activity.findViewById(linkkit.R.id.external_content_layout)
        bridge = shadowOf(linkWebView).getJavascriptInterface("AndroidOAuth") as OAuthBridge
    }

    private fun startCapture() {
        bridge.startCapture("oauth", request)
        assertEquals(resolved("oauth", "{}"), RecordingWebView.of(linkWebView).answer("oauth"))
    }

    @Test
    fun theCaptureLoadsTheAuthorizePageAndReturnsTheInterceptedQuery() {
        startCapture()
        val external = shadowOf(externalWebView)
        val client = external.webViewClient as OAuthWebViewClient
        assertEquals(View.VISIBLE, externalContent.visibility)
        assertEquals(authorizeUrl, external.lastLoadedUrl)
        assertEquals(mapOf("x-extra" to "1"), external.lastAdditionalHttpHeaders)
        assertEquals("Vendor UA", externalWebView.settings.userAgentString)
        client.onPageStarted(externalWebView, authorizeUrl, null)
        assertEquals(authorizeUrl, activity.findViewById<TextView>(linkkit.R.id.toolbar_text_view).text.toString())

        assertTrue(client.shouldOverrideUrlLoading(externalWebView, request("https://auth.vendor.test/login")))
        assertEquals("https://auth.vendor.test/login", external.lastLoadedUrl)
        assertEquals(mapOf("x-extra" to "1"), external.lastAdditionalHttpHeaders)

        assertTrue(client.shouldOverrideUrlLoading(externalWebView, request("https://callback.vendor.test/cb?code=theirs&state=s")))
        assertEquals("https://sandbox.local/return?code=mine&code_vendor=theirs&state=s", shadowOf(linkWebView).lastLoadedUrl)
        assertEquals(View.VISIBLE, externalContent.visibility)
        RecordingWebView.of(linkWebView).loadProgress = 50
        shadowOf(linkWebView).webChromeClient.onProgressChanged(linkWebView, 50)
        assertEquals(View.GONE, externalContent.visibility)

        assertFalse(client.shouldOverrideUrlLoading(externalWebView, request("https://auth.vendor.test/again")))
    }

    @Test
    fun closeAndBackLeaveTheCapture() {
        startCapture()
        activity.findViewById<View>(linkkit.R.id.toolbar_close_btn).performClick()
        assertEquals(View.GONE, externalContent.visibility)
        assertEquals("about:blank", shadowOf(externalWebView).lastLoadedUrl)

        startCapture()
        shadowOf(externalWebView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(externalWebView).goBackInvocations)
        assertEquals(View.VISIBLE, externalContent.visibility)
    }

    @Test
    fun aMalformedRequestAnswersAnError() {
        bridge.startCapture("oauth", """{"authorizeUrl":"$authorizeUrl"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val answer = RecordingWebView.of(linkWebView).answer("oauth")!!
        assertTrue(answer.startsWith("SDKCallbackHandler(\"oauth\", null, "))
        assertEquals(View.GONE, externalContent.visibility)
    }
}
