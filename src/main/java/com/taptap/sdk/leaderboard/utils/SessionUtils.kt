package com.taptap.sdk.leaderboard.utils

import java.util.UUID

object SessionUtils {

    /**
     * A new random id for each call, which its telemetry events carry.
     */
    fun generateSessionId(): String = UUID.randomUUID().toString()
}
