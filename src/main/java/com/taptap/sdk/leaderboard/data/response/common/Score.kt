package com.taptap.sdk.leaderboard.data.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One player's score on a leaderboard and its 1-based rank there.
 */
@Serializable
data class Score(
    val user: User,
    val score: Long? = null,
    val rank: Long? = null,
    @SerialName("rank_display") val rankDisplay: String? = null,
) {
    @Serializable
    data class User(val name: String = "")
}
