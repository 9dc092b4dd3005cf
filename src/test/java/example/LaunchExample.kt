/*
 * Launches the LinkKit activity through LinkKitHarness with the LinkToken system property as its
 * extra, then prints the URL its Link WebView last loaded, the bridges it registered and, if it
 * has already finished, its result.
 */
package example

import android.app.Activity
import android.webkit.WebView
import io.enode.link.LinkKitHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: launches LinkKit as a client app does, with the LinkToken given on the command line
 * (-DLinkToken=…), and prints what the Link UI loaded and how the activity ended.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchExample {
    @Test
    fun launch() {
        val token = System.getProperty("LinkToken")
        // System.getProperty gives null when -DLinkToken is absent; the extra is then left out,
        // which LinkKitTest expects to end in missingLinkToken.
        val activity = LinkKitHarness.launch { token?.let { putExtra("LinkToken", it) } }.get()
        val webView = shadowOf(activity.findViewById<WebView>(linkkit.R.id.link_kit_web_view))
        println("Link UI loaded: ${webView.lastLoadedUrl}")
        val bridges = listOf("AndroidBluetooth", "AndroidOAuth").filter { webView.getJavascriptInterface(it) != null }
        println("Bridges registered: $bridges")
        if (activity.isFinishing) {
            val result = shadowOf(activity)
            // Any result code other than RESULT_OK is printed as RESULT_CANCELED.
            val code = if (result.resultCode == Activity.RESULT_OK) "RESULT_OK" else "RESULT_CANCELED"
            println("Finished: $code ${result.resultIntent?.extras?.keySet()?.associateWith { result.resultIntent.extras?.getString(it) }}")
        } else {
            println("LinkKit is running and waits for the Link UI to finish.")
        }
    }
}
