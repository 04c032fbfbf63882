package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.response.common.Leaderboard
import com.taptap.sdk.leaderboard.data.response.common.Score

/**
 * A page of scores; [nextContinuationToken] brings the next page and is empty on the last one.
 */
data class LeaderboardScoresResponse(
    val leaderboard: Leaderboard?,
    val scores: List<Score>,
    val nextContinuationToken: String,
)
