package com.taptap.sdk.leaderboard.data.request

/**
 * Which scores of a leaderboard to read; [value] is the collection's name in request paths.
 */
enum class LeaderboardCollection(val value: String) {
    PUBLIC("public")
}
