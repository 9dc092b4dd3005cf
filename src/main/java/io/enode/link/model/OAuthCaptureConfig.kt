/*
 * Groups the intercept URL, the return URL and the interception settings into one value.
 */
package io.enode.link.model

import androidx.annotation.Keep
import io.enode.link.bridge.oauth.model.OAuthInterceptConfig

@Keep
data class OAuthCaptureConfig(
  val interceptUrl: String,
  val returnUrl: String,
  val interceptConfig: OAuthInterceptConfig
)
