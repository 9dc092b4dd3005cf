/*
 * Only loadReturnUrl must be implemented. The other two callbacks default to doing nothing.
 */
package oauth

import io.enode.link.model.OAuthCaptureConfig

interface WebViewCallbacks {
    fun setOAuthCaptureConfig(config: OAuthCaptureConfig) {

    }
    fun onLinkError(error: OAuthWebViewClient.CaptureResult) {

    }
    fun loadReturnUrl(returnUrl: String)
}
