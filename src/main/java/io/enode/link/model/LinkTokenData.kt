/*
 * Turns a Base64 token into link data in two layers. The outer JSON gives the URL data, and that
 * URL's path, itself Base64 JSON, gives the session state and API base URL. Any decode failure is
 * logged and yields null.
 */
package io.enode.link.model

import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import io.enode.link.util.LogShipper

@Keep
@Serializable
data class LinkTokenData internal constructor(
    val urlData: LinkTokenUrlData,
    val stateData: LinkTokenStateData,
    val state: String,
    val baseUrl: String
) {
    companion object {
        internal fun fromEncodedString(encodedString: String): LinkTokenData? {
            return try {
                // Unknown keys are skipped, so extra fields in either JSON layer don't fail
                // decoding.
                val json = Json {
                    ignoreUnknownKeys = true
                }
                val bytes = Base64.decode(encodedString, Base64.DEFAULT)
                val decodedString = String(bytes, Charsets.UTF_8)
                val urlData: LinkTokenUrlData =
                    json.decodeFromString<LinkTokenUrlData>(decodedString)
                // A null path falls back to empty session defaults, but a path that isn't valid
                // Base64 or JSON throws into the catch below.
                val sessionData: LinkTokenSessionData =
                    Uri.parse(urlData.linkUrl).path?.removePrefix("/")
                        ?.let { Base64.decode(it, Base64.DEFAULT) }
                        ?.let { String(it, Charsets.UTF_8) }
                        ?.let {
                            json.decodeFromString<LinkTokenSessionData>(it)
                        } ?: LinkTokenSessionData()
                // The state is parsed on its own, and the raw string is kept in `state` whatever
                // the outcome.
                val stateData = LinkTokenStateData.fromEncodedState(sessionData.linkState)

                // If we can't decode the state data, fall back to the default data.
                LinkTokenData(
                    urlData = urlData,
                    stateData = stateData ?: LinkTokenStateData(),
                    state = sessionData.linkState,
                    baseUrl = sessionData.apiBaseUrl
                )
            } catch (e: Exception) {
                // Base64, JSON and URI errors all end here.
                LogShipper.logError("Failed to convert Base64 into LinkTokenData", e)
                null
            }
        }
    }
}
