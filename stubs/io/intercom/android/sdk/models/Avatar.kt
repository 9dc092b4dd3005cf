/*
 * Stand-in for the messaging SDK's Avatar model, which is not served here: TeamPresenceState only
 * holds it.
 */
package io.intercom.android.sdk.models

data class Avatar(val imageUrl: String = "", val initials: String = "")
