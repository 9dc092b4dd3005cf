/*
 * Resolves the user agent and extra headers for a URL from an ordered list of regex rules; the
 * first rule whose pattern occurs anywhere in the URL wins.
 */
package io.enode.link.bridge.oauth.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class OAuthInterceptConfig(
    val headers: List<Header>? = null,
) {
    @Keep
    data class CustomHeaders(
        val userAgent: String?,
        val headers: Map<String, String>?
    )

    @Serializable
    @Keep
    data class Header(
        val regex: String? = null,
        val set: Map<String, String>? = null,
    )

    fun getCustomHeaders(url: String): CustomHeaders {
        headers?.forEach { header ->
            if (header.regex != null) {
                val regex = Regex(header.regex)
                // Lowercasing lets any casing of User-Agent be found; keys differing only in case
                // collapse to one.
                val set = header.set?.mapKeys { it.key.lowercase() }
                if (regex.containsMatchIn(url)) {
                    val ua = set?.get("user-agent")
                    val headers = set?.filterKeys { it != "user-agent" }

                    return CustomHeaders(ua, headers)
                }
            }
        }

        /**
         * Reached when headers is null, every regex is null or no rule matches.
         */
        return CustomHeaders(null, null)
    }
}
