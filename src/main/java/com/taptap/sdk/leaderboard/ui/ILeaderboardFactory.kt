package com.taptap.sdk.leaderboard.ui

import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.leaderboard.data.model.LeaderboardFilterArguments

/**
 * Makes the leaderboard screens of one UI library.
 */
internal interface ILeaderboardFactory {
    fun createFilterDialog(arguments: LeaderboardFilterArguments, callback: LeaderboardCallback?): ILeaderboardDialogFragment
}
