/*
 * Session fields read from the link URL's path; missing keys default to empty strings.
 */
package io.enode.link.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LinkTokenSessionData(
    val linkState: String = "",
    val apiBaseUrl: String = ""
)
