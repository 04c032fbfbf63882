/*
 * Builds the leaderboard's two view models for ViewModelProvider, each with its own
 * LeaderboardRepository made from the same options. Any other class is rejected with
 * IllegalArgumentException.
 */
package com.taptap.sdk.leaderboard.androidx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.leaderboard.androidx.utils.NetworkUtils
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderApiViewModel
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderboardViewModel
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository

/**
 * Makes the leaderboard's view models on the API built for [sdkOptions].
 */
class LeaderboardFactory(private val sdkOptions: TapTapSdkOptions) : ViewModelProvider.Factory {

    /**
     * The unchecked cast holds because each branch builds exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        LeaderApiViewModel::class.java ->
            LeaderApiViewModel(NetworkUtils.getBaseUrl(false, sdkOptions), LeaderboardRepository(sdkOptions))
        // Unlike LeaderApiViewModel, this one gets no base URL.
        LeaderboardViewModel::class.java -> LeaderboardViewModel(LeaderboardRepository(sdkOptions))
        else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    } as T
}
