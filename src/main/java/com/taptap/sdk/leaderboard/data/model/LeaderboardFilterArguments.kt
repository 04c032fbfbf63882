/*
 * Serializable arguments of the filter dialog: the starting leaderboard and the player.
 */
package com.taptap.sdk.leaderboard.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardFilterArguments(val leaderboardId: String, val sdkUserId: String)
