/*
 * Three presence variants (admin, bot and unassigned team) map their own constructor values onto
 * the shared display fields of a sealed base. Consumers can then read avatars, title, subtitle,
 * bio and caption without knowing the variant.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.SocialAccount

/**
 * Null defaults let each subclass fill only the fields it shows.
 */
sealed class TeamPresenceState(
    val avatars: List<AvatarWrapper>,
    val title: String? = null,
    val subtitle: String? = null,
    val userBio: String? = null,
    val caption: String? = null,
    val groupParticipants: GroupParticipants? = null,
    val twitter: SocialAccount? = null
) {
    /**
     * The caption joins job title and location with " • ", then trims one leading or trailing
     * separator. An empty job title turns " • X" into "X", and both empty yield "".
     */
    data class AdminPresenceState(
        val avatar: Avatar,
        val name: String,
        val jobTitle: String,
        val cityName: String,
        val countryName: String,
        val adminBio: String,
        val participants: GroupParticipants?,
        val socialAccount: SocialAccount?
    ) : TeamPresenceState(
        avatars = listOf(AvatarWrapper(avatar = avatar)),
        title = name,
        userBio = adminBio,
        caption = listOf(jobTitle, getLocationName(cityName, countryName))
            .joinToString(" • ")
            .removePrefix(" • ")
            .removeSuffix(" • "),
        groupParticipants = participants,
        twitter = socialAccount
    )

    /**
     * The base avatars come from teamAvatars, not botAvatar; the bot flags and avatar pair exist
     * only on this subclass.
     */
    data class BotPresenceState(
        val botAvatar: Avatar,
        val botName: String,
        val isAiBot: Boolean,
        val teamAvatars: List<Avatar>,
        val humanAvatarPair: Pair<Avatar?, Avatar?> = null to null,
        val showTeamPresenceMessage: Boolean = false,
        val showFacePile: Boolean = false
    ) : TeamPresenceState(
        avatars = teamAvatars.map { AvatarWrapper(it) },
        title = botName
    )

    /**
     * The expected-response text becomes the title and the team bio the subtitle; either may be
     * null.
     */
    data class UnassignedPresenceState(
        val teamAvatars: List<Avatar>,
        val expectedResponseText: String? = null,
        val teamBio: String? = null
    ) : TeamPresenceState(
        avatars = teamAvatars.map { AvatarWrapper(it) },
        title = expectedResponseText,
        subtitle = teamBio
    )
}
