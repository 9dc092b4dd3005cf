/*
 * Replaces Robolectric's WebView shadow so that every evaluated script is recorded in order, while
 * ShadowWebView still keeps the last script and its callback. Tests use answer to find the page's
 * callback scripts in that record. They build the scripts they expect with resolved and rejected.
 */
package io.enode.link

import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadow.api.Shadow

/**
 * Robolectric's WebView, keeping every script evaluated so that a test reads what the page got,
 * and with a load progress that the test sets.
 */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    /** How far the page has loaded, as WebChromeClient.onProgressChanged reads it. */
    var loadProgress = 0

    @Implementation
    fun getProgress() = loadProgress

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // The script is recorded before delegating, under the same list lock that answer takes.
        synchronized(scripts) { scripts += script }
        super.evaluateJavascript(script, callback)
    }

    /** The page's last answer on [channel], as the script that carried it, waiting up to 5 s. */
    fun answer(channel: String): String? {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(scripts) {
                // Scripts from both resolved and rejected start with this prefix, so either form
                // counts as an answer.
                scripts.lastOrNull { it.startsWith("SDKCallbackHandler(\"$channel\",") }
            }?.let { return it }
            // The deadline is checked only after a search, so even an expired wait looks once; it
            // uses the real clock, not Robolectric's.
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(10)
        }
    }

    companion object {
        /**
         * The cast holds only in tests that configure RecordingWebView as the WebView shadow.
         */
        fun of(webView: WebView): RecordingWebView = Shadow.extract(webView)

        /**
         * The JSON is passed as a string literal with its double quotes backslash-escaped;
         * backslashes are left as they are.
         */
        fun resolved(channel: String, json: String) =
            "SDKCallbackHandler(\"$channel\",\"${json.replace("\"", "\\\"")}\");"

        fun rejected(channel: String, message: String) =
            "SDKCallbackHandler(\"$channel\", null, \"$message\");"

        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
    }
}
