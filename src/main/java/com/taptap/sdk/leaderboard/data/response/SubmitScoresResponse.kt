package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import kotlinx.serialization.Serializable

/**
 * The scores the server stored.
 */
@Serializable
data class SubmitScoresResponse(val scores: List<SubmitScoresRequest.ScoreItem> = emptyList())
