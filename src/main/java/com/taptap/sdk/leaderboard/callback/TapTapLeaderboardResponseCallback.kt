package com.taptap.sdk.leaderboard.callback

/**
 * The name Java callers implement; usable wherever an [ITapTapLeaderboardResponseCallback] is taken.
 */
interface TapTapLeaderboardResponseCallback<T> : ITapTapLeaderboardResponseCallback<T>
