/*
 * Shows the external web view's current URL in the toolbar, steps back when a page starts at
 * about:blank, and logs certificate errors under a readable label. Subclasses can override
 * kitContext and logTag, and logTag prefixes every log line.
 */
package oauth

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import io.enode.link.util.KitContext
import io.enode.link.util.LogShipper

open class ExternalWebViewClient(protected open val kitContext: KitContext) : WebViewClient() {
    open val logTag = "[ExternalWebViewClient]"
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        kitContext.toolbarTextView.text = url ?: ""
        // This is a prefix match, so URLs like "about:blank#x" also trigger it. It acts on
        // kitContext.externalWebView, not on the view passed in.
        if (url?.startsWith("about:blank") == true) {
            kitContext.externalWebView.goBack()
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (error == null) {
            return
        }
        // Any primary error not listed, including future codes, falls through to the generic
        // SSL_INVALID label. The label is then logged, and the method returns without touching
        // handler.
        when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> "SSL_NOTYETVALID - The certificate is not yet valid"
            SslError.SSL_EXPIRED ->  "SSL_EXPIRED - The certificate has expired"
            SslError.SSL_IDMISMATCH -> "SSL_IDMISMATCH - Hostname mismatch"
            SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED - The certificate authority is not trusted"
            SslError.SSL_DATE_INVALID -> "SSL_DATE_INVALID - The date of the certificate is invalid"
            else -> "SSL_INVALID - A generic error occurred"
        }.also {
            LogShipper.logError("$logTag SSL Error received: $it")
            return
        }
    }

    companion object
}
