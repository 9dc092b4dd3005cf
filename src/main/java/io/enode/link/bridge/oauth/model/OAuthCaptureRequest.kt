package io.enode.link.bridge.oauth.model

import androidx.annotation.Keep
import io.enode.link.model.OAuthCaptureConfig
import kotlinx.serialization.Serializable

/**
 * The page's request to start an OAuth capture.
 */
@Keep
@Serializable
data class OAuthCaptureRequest(
    val authorizeUrl: String,
    val interceptUrl: String,
    val returnUrl: String,
    val interceptConfig: OAuthInterceptConfig = OAuthInterceptConfig(),
) {
    fun toCaptureConfig() = OAuthCaptureConfig(interceptUrl, returnUrl, interceptConfig)
}
