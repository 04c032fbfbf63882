package com.taptap.sdk.leaderboard.api

import androidx.fragment.app.Fragment
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * What other modules may ask of the leaderboard module.
 */
interface LeaderboardService : ServiceManager.Service {

    /**
     * Shows the player's leaderboards over [fragment], starting at [leaderboardId]; the pick goes to
     * [callback].
     */
    fun showLeaderboard(fragment: Fragment, leaderboardId: String, sdkUserId: String, callback: LeaderboardCallback)
}
