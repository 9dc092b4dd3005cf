package auth

import android.webkit.JavascriptInterface
import io.enode.link.bridge.ble.model.response.EmptyResponse
import io.enode.link.bridge.oauth.model.OAuthCaptureRequest
import io.enode.link.util.KitContext
import io.enode.link.util.LogShipper
import kotlinx.serialization.json.Json

/**
 * The AndroidOAuth object of the Link UI page: it starts an OAuth capture in the external WebView
 * and answers on the call's return channel.
 */
class OAuthBridge(private val kitContext: KitContext) {

    @JavascriptInterface
    fun startCapture(returnChannel: String, body: String?) {
        try {
            LogShipper.logInfo("[OAuthBridge] startCapture($body) with return channel $returnChannel")
            val request = Json.decodeFromString(
                OAuthCaptureRequest.serializer(),
                body ?: throw Exception("startCapture() called without request body")
            )
            kitContext.linkBridge.startCapture(request.toCaptureConfig(), request.authorizeUrl)
            kitContext.webBridge.resolvePromise(returnChannel, EmptyResponse().serialize())
        } catch (exception: Exception) {
            kitContext.webBridge.rejectPromise(returnChannel, exception)
        }
    }
}
