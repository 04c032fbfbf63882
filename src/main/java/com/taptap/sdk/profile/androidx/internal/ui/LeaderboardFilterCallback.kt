/*
 * Leaderboard callback that passes each change, with its id, name, nullable rank and nullable rank
 * display, unchanged to the view model.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class LeaderboardFilterCallback(private val viewModel: UserProfileViewModel) :
    LeaderboardCallback {
    override fun onLeaderboardChange(id: String, name: String, rank: Long?, rankDisplay: String?) {
        viewModel.onLeaderboardChange(id, name, rank, rankDisplay)
    }
}
