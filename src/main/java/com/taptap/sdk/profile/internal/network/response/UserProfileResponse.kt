/*
 * Maps the JSON profile answer onto kotlinx.serialization classes. Only user has no default, so a
 * missing user key makes decoding fail. Every other absent key decodes to an empty string, zero,
 * false, null or an empty nested object.
 */
package com.taptap.sdk.profile.internal.network.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer of /account/v1/profile: the player, what they spent, their achievements, one of their
 * leaderboards and how the signed-in player and they follow each other.
 */
@Serializable
internal data class UserProfileResponse(
    val user: User,
    @SerialName("spent_tips") val spentTips: String = "",
    val achievement: Achievement = Achievement(),
    val leaderboard: Leaderboard? = null,
    val friendship: Friendship = Friendship(),
) {
    /**
     * SerialName maps the snake_case JSON keys to the camelCase properties. A missing
     * background_image leaves backgroundImage null.
     */
    @Serializable
    data class User(
        val name: String = "",
        val avatar: String = "",
        @SerialName("sdk_user_id") val sdkUserId: String = "",
        @SerialName("background_image") val backgroundImage: BackgroundImage? = null,
        @SerialName("is_deleted") val isDeleted: Boolean = false,
        @SerialName("is_deactivated") val isDeactivated: Boolean = false,
    )

    @Serializable
    data class BackgroundImage(val url: String? = null, val color: String? = null)

    @Serializable
    data class Achievement(
        @SerialName("completed_count") val completedCount: Int = 0,
        @SerialName("achievements_total") val achievementsTotal: Int = 0,
        @SerialName("has_platinum") val hasPlatinum: Boolean = false,
    )

    @Serializable
    data class Leaderboard(
        @SerialName("leaderboard_id") val leaderboardId: String = "",
        @SerialName("leaderboard_name") val leaderboardName: String = "",
        val score: Score? = null,
    )

    /**
     * rank and rank_display may each be absent on their own, so a score can carry either one, both
     * or neither.
     */
    @Serializable
    data class Score(val rank: Int? = null, @SerialName("rank_display") val rankDisplay: String? = null)

    /**
     * Both flags are nullable, so a relation the server leaves out stays null and is kept apart
     * from an explicit false.
     */
    @Serializable
    data class Friendship(
        val following: Boolean? = null,
        @SerialName("followed_by") val followedBy: Boolean? = null,
    )
}
