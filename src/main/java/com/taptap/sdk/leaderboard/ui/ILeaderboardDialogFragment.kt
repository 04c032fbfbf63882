/*
 * Handle to a leaderboard screen, shown in a Target's manager or hidden.
 */
package com.taptap.sdk.leaderboard.ui

interface ILeaderboardDialogFragment {
    fun show(target: Target)

    fun hide()
}
