/*
 * Keeps plain lists and two selected ids, and builds the marked lists once for each instance.
 * Changes go through copy, which runs the constructor again, so the derived values follow the new
 * ids. Equality covers only the three constructor values.
 */
package com.taptap.sdk.leaderboard.androidx.data

import com.taptap.sdk.components.androidx.adapter.core.SameModel

/**
 * A player's leaderboards by category, and which category and leaderboard are picked.
 */
data class RankState(
    val groups: List<Group> = emptyList(),
    val selectedGroupId: String? = null,
    val selectedLeaderboardId: String? = null,
) {
    /**
     * Only the group whose id equals selectedGroupId is marked. An unknown id marks none, so the
     * leaderboard list below is empty.
     */
    val computedGroups: List<Group> = groups.map { it.copy(isSelected = it.id == selectedGroupId) }

    val curSelectedGroup: Group? = computedGroups.firstOrNull { it.isSelected }

    /**
     * The selected category's leaderboards.
     */
    val computedLeaderboards: List<Group.Leaderboard> = curSelectedGroup?.leaderboards.orEmpty()
        .map { it.copy(isSelected = it.id == selectedLeaderboardId) }

    /**
     * Looked up across every group, so it is found even while a different category is selected.
     */
    val curSelectedLeaderboard: Group.Leaderboard? =
        groups.flatMap { it.leaderboards }.firstOrNull { it.id == selectedLeaderboardId }

    data class Group(
        val id: String,
        val name: String,
        val leaderboards: List<Leaderboard> = emptyList(),
        val isSelected: Boolean = false,
    ) : SameModel {
        override fun isSameModelAs(other: SameModel): Boolean = other is Group && other.id == id

        /**
         * Uses full data-class equality, so a change of isSelected alone counts as new content for
         * a row that isSameModelAs still matches.
         */
        override fun isContentTheSameAs(other: SameModel): Boolean = other == this

        /**
         * A leaderboard with the player's rank on it (null when the player has no score there).
         */
        data class Leaderboard(
            val id: String,
            val name: String,
            val rank: Long? = null,
            val rankDisplay: String? = null,
            val isSelected: Boolean = false,
        ) : SameModel {
            override fun isSameModelAs(other: SameModel): Boolean = other is Leaderboard && other.id == id

            override fun isContentTheSameAs(other: SameModel): Boolean = other == this
        }
    }
}
