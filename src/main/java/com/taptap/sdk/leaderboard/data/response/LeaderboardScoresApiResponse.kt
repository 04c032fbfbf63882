package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.response.common.Leaderboard
import com.taptap.sdk.leaderboard.data.response.common.Score
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [LeaderboardScoresResponse] as the server sends it, where any field may be missing.
 */
@Serializable
data class LeaderboardScoresApiResponse(
    val leaderboard: Leaderboard? = null,
    val scores: List<Score>? = null,
    @SerialName("next_continuation_token") val nextContinuationToken: String? = null,
)
