package com.taptap.sdk.leaderboard.callback

/**
 * Answers one leaderboard request, on the main thread.
 */
interface ITapTapLeaderboardResponseCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(code: Int, message: String)
}
