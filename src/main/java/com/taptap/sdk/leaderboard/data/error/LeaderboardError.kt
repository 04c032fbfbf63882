package com.taptap.sdk.leaderboard.data.error

/**
 * A failed leaderboard request as callers are told of it.
 */
data class LeaderboardError(val errorCode: ErrorCode, val message: String) {

    enum class ErrorCode(val clientCode: Int) {
        NETWORK_ERROR(500100),
        SERVER_ERROR(500101),
        NOT_LOGGED_IN(500102),
        UNKNOWN(500103),
    }
}
