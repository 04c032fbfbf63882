// Part of the replacement server (see ReplacementServer.kt): the leaderboards and their scores,
// seeded from stubs/resources/server/leaderboards.json and changed by submitted scores.
package com.taptap.sdk.server

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Leaderboard(
    val id: String,
    val name: String,
    @SerialName("category_id") val categoryId: String,
    @SerialName("category_name") val categoryName: String,
)

@Serializable
data class SeededScore(
    @SerialName("leaderboard_id") val leaderboardId: String,
    @SerialName("open_id") val openId: String,
    val score: Long,
)

@Serializable
class Leaderboards(
    val boards: List<Leaderboard>,
    @SerialName("scores") private val seeded: List<SeededScore>,
) {
    /**
     * Leaderboard id to each player's (open id's) score.
     */
    @Transient
    private val scores: MutableMap<String, MutableMap<String, Long>> = seeded
        .groupBy { it.leaderboardId }
        .mapValues { (_, list) -> list.associate { it.openId to it.score }.toMutableMap() }
        .toMutableMap()

    fun board(id: String): Leaderboard? = boards.firstOrNull { it.id == id }

    /**
     * Stores [score] as the player's score on the board.
     */
    fun submit(leaderboardId: String, openId: String, score: Long) {
        scores.getOrPut(leaderboardId) { mutableMapOf() }[openId] = score
    }

    /**
     * The board's (open id, score) pairs, highest score first; equal scores keep submission order.
     */
    fun ranked(leaderboardId: String): List<Pair<String, Long>> =
        scores[leaderboardId].orEmpty().toList().sortedByDescending { it.second }

    /**
     * The player's 1-based rank on the board, or null when the player has no score there.
     */
    fun rankOf(leaderboardId: String, openId: String): Int? =
        ranked(leaderboardId).indexOfFirst { it.first == openId }.takeIf { it >= 0 }?.plus(1)
}
