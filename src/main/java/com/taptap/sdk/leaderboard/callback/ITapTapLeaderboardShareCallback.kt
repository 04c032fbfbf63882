package com.taptap.sdk.leaderboard.callback

/**
 * Told how sharing an image from the leaderboard page ended.
 */
interface ITapTapLeaderboardShareCallback {
    fun onShareSuccess(result: String)

    fun onShareFailed(throwable: Throwable)
}
