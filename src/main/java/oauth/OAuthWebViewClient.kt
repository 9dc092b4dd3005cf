package oauth

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import io.enode.link.model.OAuthCaptureConfig
import io.enode.link.util.KitContext
import io.enode.link.util.LogShipper

/**
 * Client for the external WebView to support OAuth capture.
 *
 * - Once a url containing [OAuthCaptureConfig.interceptUrl] is requested, the capture finishes and
 *   the listeners receive the return url built from the requested url.
 * - Any other request is loaded again with the customizations of the intercept config:
 *   - User-Agent
 *   - Custom HTTP headers
 *
 * @property kitContext the context that is used for the WebViews.
 */
class OAuthWebViewClient(
    kitContext: KitContext
) : ExternalWebViewClient(kitContext) {

    /**
     * Listeners live in the companion, so every instance shares them; the HashSet keeps a listener
     * added twice only once.
     */
    companion object {
        private const val logTag = "[OAuthWebViewClient]"

        private val listeners = HashSet<WebViewCallbacks>()

        fun addListener(listener: WebViewCallbacks) {
            listeners.add(listener)
        }

        fun removeAllListeners() {
            listeners.clear()
        }
    }


    // =============================================================================================
    // プロパティ
    // =============================================================================================

    private var config: OAuthCaptureConfig? = null
    private var capturing = false

    /**
     * Will start the OAuth capture.
     */
    fun startCapture(config: OAuthCaptureConfig, authorizeUrl: String) {
        // The config is set before the load is posted, so the first requests of the authorize page
        // are already checked against it.
        this.config = config
        val webView = kitContext.externalWebView
        // WebView calls must run on the UI thread.
        kitContext.activity.runOnUiThread { loadWithCustomHeaders(config, authorizeUrl, webView) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = kitContext.externalWebView
        webView.webViewClient = this
        webView.settings.javaScriptEnabled = true
    }

    /**
     * Intercept url loading override.
     *
     * If the [config] is not null and the [request] url contains its intercept url, the capture
     * finishes; otherwise the request is loaded again with the customizations of the [config].
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        // A null request gives the text "null" here, not a null string.
        val requestUrl = request?.url.toString()

        // Local copy, since the property may be cleared by onCaptureFinished while this runs.
        val config: OAuthCaptureConfig? = this.config

        // Finish capture if 'requestUrl' contains the 'interceptUrl'.
        if (config != null && requestUrl.contains(config.interceptUrl)) {
            LogShipper.logInfo("$logTag Intercepting $requestUrl")

            // The query params of the 'requestUrl' are appended to the 'returnUrl', a key that the
            // return url already has gets the suffix "_vendor".
            val returnUrl: String = buildReturnUrl(requestUrl) ?: return false

            onCaptureFinished(view, returnUrl)
            return true
        }

        if (config != null) {
            try {
                // Set customizations to the request.
                val interceptConfig = config.interceptConfig

                // Update the user agent with the one provided in the customizations.
                val customHeaders = interceptConfig.getCustomHeaders(requestUrl)
                // The user agent applies to the whole WebView and stays until onCaptureFinished
                // resets it.
                view?.settings?.userAgentString = customHeaders.userAgent

                // Add custom headers to the request.
                if (view != null)
                    view.loadUrl(requestUrl, customHeaders.headers ?: emptyMap())

                // 'true' means the current webView client won't redirect.
                return true
            } catch (e: Exception) {
                LogShipper.logError("$logTag Failed to set custom headers, falling back", e)
                // Returning false lets the WebView load the url without the customizations.
                return false
            }
        }

        return false // 'false' means that the current webView client will redirect.
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        kitContext.toolbarTextView.text = url ?: ""
        if (url?.startsWith("about:blank") == true) {
            kitContext.externalWebView.goBack()
        }
    }

    override val logTag: String
        get() = Companion.logTag

    private fun loadWithCustomHeaders(config: OAuthCaptureConfig, authorizeUrl: String, webView: WebView) {
        try {
            // This client must be installed before the first load so its redirects reach
            // shouldOverrideUrlLoading.
            setupWebView()

            val customHeaders = config.interceptConfig.getCustomHeaders(authorizeUrl)
            webView.settings.userAgentString = customHeaders.userAgent
            webView.loadUrl(authorizeUrl, customHeaders.headers ?: emptyMap())
        } catch (e: Exception) {
            LogShipper.logError("$logTag Failed to set custom headers, falling back", e)
            // Falls back to a plain load, and the capture is still announced as configured below.
            webView.loadUrl(authorizeUrl)
        }

        notifyConfigured(config)
    }

    private fun notifyConfigured(config: OAuthCaptureConfig) {
        LogShipper.logInfo("$logTag OAuth Capture has been configured: ${config.interceptUrl} -> ${config.returnUrl}")

        capturing = true
        for (listener in listeners)
            listener.setOAuthCaptureConfig(config)

        // Hiding the content through the given callback cancels the capture.
        kitContext.setContentVisible(true) { finish(CaptureResult.CancelledResult) }
    }

    private fun finish(result: CaptureResult) {
        result.logCancellation()
        capturing = false
        for (listener in listeners)
            // A cancellation reaches listeners through onLinkError as well.
            listener.onLinkError(result)

        kitContext.setContentVisible(false)
    }

    /**
     * Generates the 'returnUrl' from the 'requestUrl'
     */
    private fun buildReturnUrl(requestUrl: String): String? {
        try {
            val config: OAuthCaptureConfig? = this.config
            val returnUrl: String = config?.returnUrl ?: return null

            // Only the first value of a repeated key is kept.
            val requestQueryParams = parseQueryParams(requestUrl)
            val returnUrlQueryParams = parseQueryParams(returnUrl)

            val updatedParams = mutableMapOf<String, String>()
            for ((requestUrlKey, requestUrlParam) in requestQueryParams) {

                // Add the 'requestUrl' query parameter to the 'updatedParams'
                // in case of a key collision with the return url leave the original key,
                // appending a suffix "_vendor".
                updatedParams[
                    if (!returnUrlQueryParams.containsKey(requestUrlKey)) requestUrlKey
                    else "${requestUrlKey}_vendor"
                ] = requestUrlParam
            }

            return appendQueryParams(returnUrl, updatedParams)
        } catch (e: Exception) {
            finish(CaptureResult.ReturnUrlGenerateFailure(config, e))
        }

        return null
    }

    private fun parseQueryParams(url: String): Map<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()

        val uri = Uri.parse(url)
        uri.queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let { value ->
                params[key] = value
            }
        }

        return params
    }

    private fun appendQueryParams(url: String, params: Map<String, String>): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        params.forEach { (key, value) -> uriBuilder.appendQueryParameter(key, value) }
        return uriBuilder.build().toString()
    }

    private fun onCaptureFinished(view: WebView?, returnUrl: String) {
        val finalizedReturnUrl = kitContext.applyHostOverride(returnUrl)
        LogShipper.logInfo("$logTag OAuth Capture finished: $finalizedReturnUrl")

        capturing = false
        for (listener in listeners)
            listener.loadReturnUrl(finalizedReturnUrl)

        // Clearing the config ends interception and customization for all later requests.
        view?.settings?.userAgentString = null
        config = null
    }

    /**
     * Only ReturnUrlGenerateFailure carries a cause, and only then is it logged as an error.
     */
    sealed class CaptureResult(private val reason: String, private val cause: Exception? = null) {
        object CancelledResult : CaptureResult("OAuthCapture was cancelled by the user")
        data class ReturnUrlGenerateFailure(private val config: OAuthCaptureConfig?, private val e: Exception) :
            CaptureResult("Failed to generate valid 'returnUrl'. Config: $config", e)

        fun logCancellation() {
            if (cause != null)
                LogShipper.logError("$logTag OAuth Capture was cancelled: $reason", cause)
            else
                LogShipper.logInfo("$logTag OAuth Capture was cancelled: $reason")
        }
    }
}
