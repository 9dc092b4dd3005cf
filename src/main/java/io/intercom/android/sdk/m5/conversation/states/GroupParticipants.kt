package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper

/**
 * The other teammates shown beside an admin's presence.
 */
data class GroupParticipants(val avatars: List<AvatarWrapper>, val title: String)
