/*
 * Body of a score submission: a list of items, each serialized with leaderboard_id and score keys.
 */
package com.taptap.sdk.leaderboard.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitScoresRequest(val scores: List<ScoreItem>) {

    @Serializable
    data class ScoreItem(
        @SerialName("leaderboard_id") val leaderboardId: String,
        val score: Long,
    )
}
