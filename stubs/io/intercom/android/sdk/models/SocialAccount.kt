/*
 * Stand-in for the messaging SDK's SocialAccount model, which is not served here: TeamPresenceState
 * only holds it.
 */
package io.intercom.android.sdk.models

data class SocialAccount(val provider: String = "", val profileUrl: String = "")
