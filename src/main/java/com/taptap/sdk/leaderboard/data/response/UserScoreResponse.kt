package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.response.common.Score
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in player's score; null when the player has none on the leaderboard.
 */
@Serializable
data class UserScoreResponse(
    @SerialName("current_user_score") val currentUserScore: Score? = null,
)
