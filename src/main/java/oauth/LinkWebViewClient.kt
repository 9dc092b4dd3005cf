/*
 * Runs the Link UI web view. loadLinkUi enables JavaScript, exposes the Bluetooth and OAuth
 * bridges, installs a chrome client that reveals or hides content by load progress, and loads the
 * URL. Each page then gets a polyfill. If setBuiltInPolyfill supplied a script, it is injected at
 * page start. Otherwise the page's own AndroidSDKInit is run once at page finish.
 * shouldOverrideUrlLoading catches OAuth errors, the redirect set by configureRedirect, and hosts
 * to override. resolvePromise and rejectPromise answer page calls through the handler that
 * callbackHandlerName picks. Because of that, setBuiltInPolyfill should be called before pages
 * start using it.
 */
package oauth

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import auth.OAuthBridge
import app.bluetooth.BluetoothInterface
import io.enode.link.util.KitContext
import io.enode.link.util.LogShipper

class LinkWebViewClient(private val kitContext: KitContext) : WebViewClient(), WebViewCallbacks {
    /**
     * rejectPromise and resolvePromise post through this handler, so evaluateJavascript runs on
     * the main looper whichever thread calls them.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Only set to true, and only after AndroidSDKInit ran. Nothing here resets it, so later page
     * loads skip the server-side check.
     */
    private var polyfillInitialized = false
    private var redirectUri: String? = null
    private var linkFinishedCallback: (() -> Unit)? = null
    private var errorCallback: ((String, String) -> Unit)? = null
    private var builtInPolyfill: String? = null
    private var returnUrlLoaded = false
    /**
     * Object.assign throws if window._LINK_UI_SDK is undefined, so this script is only evaluated
     * right after a polyfill script. os_version is the API level as a string, for example "34".
     */
    private val sdkInitScript
        get() = "Object.assign(window._LINK_UI_SDK, {" +
                "  os: \"android\"," +
                "  sdk_version: \"1.0.0\"," +
                "  os_version: \"${Build.VERSION.SDK_INT}\"" +
                "});"
    /**
     * Any non-null built-in polyfill, even an empty one, selects SDKCallbackHandler. This is
     * recomputed on every call.
     */
    private val callbackHandlerName: String
        get() {
            return builtInPolyfill?.let {
                "SDKCallbackHandler"
            } ?: "AndroidCallbackHandler"
        }
    /**
     * This gates the built-in injection in onPageStarted. Nothing in this class sets it to false.
     */
    private var polyfillEnabled = true
    /**
     * Returns true only when the URI has an "error" query parameter. For example,
     * "...?error=access_denied" calls errorCallback("access_denied", "Unknown").
     */
    private fun handleOAuthError(uri: Uri?): Boolean {
        uri?.getQueryParameter("error")?.let {
            val errorDescription = uri.getQueryParameter("error_description") ?: "Unknown"
            LogShipper.logError("[LinkKitWebViewClient] Received error from backend. Code: '$it' - Description: $errorDescription")
            errorCallback?.invoke(it, errorDescription)
            return true
        }

        return false
    }

    /**
     * The redirect is matched later by substring, not by equality.
     */
    fun configureRedirect(uri: String, linkFinishedCallback: () -> Unit) {
        redirectUri = uri
        this.linkFinishedCallback = linkFinishedCallback
        LogShipper.logInfo("[LinkKitWebViewClient] Link UI redirect uri has been configured: $uri")
    }

    fun setBuiltInPolyfill(builtInPolyfill: String?) {
        this.builtInPolyfill = builtInPolyfill
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogShipper.logInfo("[LinkKitWebViewClient] onPageFinished() -- URL: '$url'")
        // This reveals the layout on the first finished page even if the progress callback never
        // reached 25.
        if (kitContext.rootLayout.visibility != View.VISIBLE) {
            kitContext.rootLayout.visibility = View.VISIBLE
        }

        if (polyfillInitialized) {
            return
        }

        // The lock covers only issuing the check. The result arrives later in its callback,
        // outside the lock.
        synchronized(this) {
            // Page has been loaded we are ready to check if a polyfill is present
            if (builtInPolyfill == null) {
                val checkScript = "typeof window['AndroidSDKInit'] === 'function'"

                view?.evaluateJavascript(checkScript) { result ->
                    if (result != "true") {
                        LogShipper.logInfo("[LinkKitWebViewClient] Server-Side Android SDK polyfill was not present, not initializing. Check result $result")
                        return@evaluateJavascript
                    }
                    // AndroidSDKInit must run first so that the object sdkInitScript extends
                    // exists.
                    view.evaluateJavascript("AndroidSDKInit();", null)
                    view.evaluateJavascript(sdkInitScript, null)
                    LogShipper.logInfo("[LinkKitWebViewClient] Initialized server-side polyfill")
                    polyfillInitialized = true
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogShipper.logInfo("[LinkKitWebViewClient] onPageStarted() -- URL: '$url'")
        if (!polyfillEnabled) {
            return
        }

        synchronized(this) {
            // If SDKCallbackHandler already exists, injection is skipped, which avoids loading the
            // polyfill twice into the same document.
            builtInPolyfill?.let {
                val builtInPolyfillCheckScript = "typeof window['SDKCallbackHandler'] === 'function'"
                view?.evaluateJavascript(builtInPolyfillCheckScript) { result ->
                    if (result == "true") {
                        return@evaluateJavascript
                    }
                    view.evaluateJavascript(it, null)

                    view.evaluateJavascript(sdkInitScript, null)
                    LogShipper.logInfo("[LinkKitWebViewClient] Injected built-in polyfill")
                }
            }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (error == null) {
            return
        }
        // Unlike ExternalWebViewClient, the label is also reported to the caller, with the code
        // "sslError".
        val sslErrorMessage = when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> "SSL_NOTYETVALID - The certificate is not yet valid"
            SslError.SSL_EXPIRED ->  "SSL_EXPIRED - The certificate has expired"
            SslError.SSL_IDMISMATCH -> "SSL_IDMISMATCH - Hostname mismatch"
            SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED - The certificate authority is not trusted"
            SslError.SSL_DATE_INVALID -> "SSL_DATE_INVALID - The date of the certificate is invalid"
            else -> "SSL_INVALID - A generic error occurred"
        }
        LogShipper.logError("[LinkKitWebViewClient] SSL Error received: $sslErrorMessage")
        errorCallback?.invoke("sslError", sslErrorMessage)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadLinkUi(urlToLoad: String, onError: (String, String) -> Unit) {
        // The error callback is stored before loading, so OAuth or SSL errors during the first
        // load reach the caller.
        errorCallback = onError
        OAuthWebViewClient.addListener(this)
        val webView = kitContext.linkKitWebView
        // The view's client is kitContext.webBridge, not this instance.
        webView.webViewClient = kitContext.webBridge
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(BluetoothInterface(kitContext), "AndroidBluetooth")
        webView.addJavascriptInterface(OAuthBridge(kitContext), "AndroidOAuth")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Content becomes visible once the load passes 25 percent, usually before
                // onPageFinished.
                if (kitContext.rootLayout.visibility != View.VISIBLE && webView.progress >= 25) {
                    kitContext.rootLayout.visibility = View.VISIBLE
                }
                // Set by loadReturnUrl. At 50 percent the content is hidden once, and clearing the
                // flag stops repeats on later progress updates.
                if (returnUrlLoaded && webView.progress >= 50) {
                    kitContext.setContentVisible(false)
                    returnUrlLoaded = false
                }
            }
        }

        webView.loadUrl(urlToLoad)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogShipper.logInfo("[LinkKitWebViewClient] shouldOverrideUrlLoading() -- URL: '${request?.url}'")
        request?.url?.let { uri ->
            if (handleOAuthError(uri)) {
                return true
            }
            uri.toString().apply {
                if (redirectUri != null && contains(redirectUri ?: "")) {
                    linkFinishedCallback?.invoke()
                    return true
                } else if (kitContext.isHostOverridable(this)) {
                    // The rewritten URL is loaded in the same view, and returning true drops the
                    // original request.
                    view?.loadUrl(kitContext.applyHostOverride(this))
                    return true
                }
            }
        }
        // Returning false lets the WebView load the URL itself.
        return false
    }

    /**
     * Escapes text for a double-quoted string literal in the scripts that answer the page.
     */
    private fun escapeForScript(text: String) =
        text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * A null exception message becomes the text "null". The page receives handler("channel", null,
     * "message").
     */
    fun rejectPromise(returnChannel: String, exception: Exception) {
        LogShipper.logError("[LinkKitWebViewClient] Rejecting promise on $returnChannel with exception", exception)
        val safeMessage = escapeForScript(exception.message.toString())
        mainHandler.post {
            kitContext.linkKitWebView.evaluateJavascript("$callbackHandlerName(\"$returnChannel\", null, \"$safeMessage\");", null)
        }
    }

    /**
     * The response is escaped and quoted, so for example a"b is sent as "a\"b".
     */
    fun resolvePromise(returnChannel: String, response: String) {
        LogShipper.logInfo("[LinkKitWebViewClient] Resolving promise on $returnChannel with response '$response'")
        val safeResponse = escapeForScript(response)
        mainHandler.post {
            kitContext.linkKitWebView.evaluateJavascript("$callbackHandlerName(\"$returnChannel\",\"$safeResponse\");", null)
        }
    }

    /**
     * The flag is set after the load starts. The progress callback in loadLinkUi consumes it.
     */
    override fun loadReturnUrl(returnUrl: String) {
        kitContext.linkKitWebView.loadUrl(returnUrl)
        returnUrlLoaded = true
    }

    companion object
}
