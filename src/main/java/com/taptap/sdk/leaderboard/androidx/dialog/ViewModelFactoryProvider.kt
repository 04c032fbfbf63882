/*
 * Supplies a ViewModelProvider.Factory each time it is invoked.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import androidx.lifecycle.ViewModelProvider

import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.leaderboard.androidx.LeaderboardFactory

/**
 * Provides the ViewModel factory
 */
internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Each call creates a new LeaderboardFactory from the sdkOptions value current at that
        // moment.
        return LeaderboardFactory(LeaderboardInitializeTask.sdkOptions)
    }
}
