package com.taptap.sdk.leaderboard.callback

/**
 * Told of leaderboard results that concern the game as a whole, such as 500102 (not signed in).
 */
interface TapTapLeaderboardCallback {
    fun onLeaderboardResult(code: Int, message: String)
}
