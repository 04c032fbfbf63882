/*
 * Supplies the leaderboard's filter dialog as an AndroidX dialog fragment. The filter arguments
 * and the optional change callback go straight to its newInstance factory.
 */
package com.taptap.sdk.leaderboard.androidx

import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.leaderboard.androidx.dialog.AndroidxLeaderboardFilterDialogFragment
import com.taptap.sdk.leaderboard.data.model.LeaderboardFilterArguments
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment
import com.taptap.sdk.leaderboard.ui.ILeaderboardFactory

/**
 * The AndroidX screens; LeaderboardFactoryProvider finds this class by name.
 */
internal class AndroidXLeaderboardFactory : ILeaderboardFactory {
    /**
     * A null callback is passed on as it is.
     */
    override fun createFilterDialog(
        arguments: LeaderboardFilterArguments,
        callback: LeaderboardCallback?
    ): ILeaderboardDialogFragment = AndroidxLeaderboardFilterDialogFragment.newInstance(arguments, callback)
}
