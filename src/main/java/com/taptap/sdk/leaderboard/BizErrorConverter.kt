package com.taptap.sdk.leaderboard

import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.error.LeaderboardError.ErrorCode
import java.io.IOException

/**
 * Turns what a leaderboard request threw into the code and message its callers are told.
 */
object BizErrorConverter {

    fun convert(throwable: Throwable): LeaderboardError = when (throwable) {
        // The server answers 401 when the request names no signed-in player.
        is TapNetworkException -> if (throwable.err.status == 401) {
            LeaderboardError(ErrorCode.NOT_LOGGED_IN, throwable.err.msg)
        } else {
            LeaderboardError(ErrorCode.SERVER_ERROR, throwable.err.msg)
        }
        is IOException -> LeaderboardError(ErrorCode.NETWORK_ERROR, throwable.message ?: "network error")
        else -> LeaderboardError(ErrorCode.UNKNOWN, throwable.message ?: throwable.toString())
    }
}
