/*
 * Holds a user id, client id and token, serializable and kept from shrinking, and rebuilds them
 * from a Base64 link state. Any parse failure is logged and returned as null, never thrown.
 */
package io.enode.link.model

import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import io.enode.link.util.LogShipper
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LinkTokenStateData(
    val userId: String = "",
    val clientId: String = "",
    val token: String = ""
) {

    companion object {

        /**
         * Decodes a Base64 link state of the form "userId@clientId:token".
         * Returns null if the state cannot be parsed.
         */
        fun fromEncodedState(encodedLinkState: String): LinkTokenStateData? {
            return try {
                // Bad Base64 throws here and reaches the catch below, as do the checks that
                // follow.
                val state = String(Base64.decode(encodedLinkState, Base64.DEFAULT), Charsets.UTF_8)
                val states = state.split("@")
                // Requires exactly one '@', so zero also fails; "alice@c1:t9" splits into "alice"
                // and "c1:t9".
                if (states.size != 2) {
                    throw IllegalStateException("Invalid LinkState: LinkState contained more than one '@' character")
                }

                val clientIdAndToken = states.last().split(":")
                if (clientIdAndToken.size != 2) {
                    throw IllegalStateException("Invalid LinkState: LinkState contained more than one ':' character")
                }

                // Only userId is URL-decoded, so "a%40b@c1:t9" gives userId "a@b" while clientId
                // and token stay as written.
                LinkTokenStateData(
                    userId = Uri.decode(states.first()),
                    clientId = clientIdAndToken.first(),
                    token = clientIdAndToken.last(),
                )
            } catch (exception: Exception) {
                LogShipper.logError("Failed to extract UserId & ClientId from LinkTokenData", exception)
                null
            }
        }
    }
}
