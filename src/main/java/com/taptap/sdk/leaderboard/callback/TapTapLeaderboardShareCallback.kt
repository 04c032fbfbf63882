package com.taptap.sdk.leaderboard.callback

/**
 * The name Java callers implement; usable wherever an [ITapTapLeaderboardShareCallback] is taken.
 */
interface TapTapLeaderboardShareCallback : ITapTapLeaderboardShareCallback
