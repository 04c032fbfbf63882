/*
 * Turns a showLeaderboard request into filter arguments, asks the runtime factory for the dialog,
 * and shows it in the calling fragment's child fragment manager.
 */
package com.taptap.sdk.leaderboard.service

import androidx.fragment.app.Fragment
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.leaderboard.api.LeaderboardService
import com.taptap.sdk.leaderboard.data.model.LeaderboardFilterArguments
import com.taptap.sdk.leaderboard.ui.LeaderboardFactoryProvider
import com.taptap.sdk.leaderboard.ui.Target

/**
 * Shows the leaderboard filter dialog, made by the UI factory found at runtime, over [Fragment]s
 * of other modules.
 */
internal class DefaultLeaderboardService : LeaderboardService {

    override fun showLeaderboard(
        fragment: Fragment,
        leaderboardId: String,
        sdkUserId: String,
        callback: LeaderboardCallback
    ) {
        LeaderboardFactoryProvider.instance.factory
            .createFilterDialog(LeaderboardFilterArguments(leaderboardId, sdkUserId), callback)
            .show(object : Target {
                // A child manager ties the dialog to the calling fragment's lifecycle. manager is
                // typed Any, so the ui package needs no fragment types.
                override val manager: Any get() = fragment.childFragmentManager
            })
    }
}
