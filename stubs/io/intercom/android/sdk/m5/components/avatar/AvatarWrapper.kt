/*
 * Stand-in for the messaging SDK's AvatarWrapper, which is not served here: TeamPresenceState wraps
 * each Avatar in one.
 */
package io.intercom.android.sdk.m5.components.avatar

import io.intercom.android.sdk.models.Avatar

data class AvatarWrapper(val avatar: Avatar)
