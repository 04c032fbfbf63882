package com.taptap.sdk.kit.internal.callback

/**
 * Told which leaderboard the player picked.
 */
interface LeaderboardCallback {
    fun onLeaderboardChange(id: String, name: String, rank: Long?, rankDisplay: String?)
}
