package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.response.common.Score
import kotlinx.serialization.Serializable

/**
 * A player's leaderboards by category, with the player's score on each (null where none).
 */
@Serializable
data class LeaderboardGroupResponse(val groups: List<Group> = emptyList()) {

    @Serializable
    data class Group(val id: String, val name: String, val leaderboards: List<Item> = emptyList())

    @Serializable
    data class Item(val id: String, val name: String, val score: Score? = null)
}
