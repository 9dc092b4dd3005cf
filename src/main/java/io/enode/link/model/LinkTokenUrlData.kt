/*
 * Serializable pair of link URL and redirect URI, both defaulting empty.
 */
package io.enode.link.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LinkTokenUrlData(
    val linkUrl: String = "",
    val redirectUri: String = ""
)
