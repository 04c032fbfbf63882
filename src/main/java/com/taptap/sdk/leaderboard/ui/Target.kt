package com.taptap.sdk.leaderboard.ui

/**
 * Where a leaderboard screen is shown: [manager] is the fragment manager of the UI library in use.
 */
interface Target {
    val manager: Any
}
