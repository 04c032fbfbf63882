package com.taptap.sdk.leaderboard

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.leaderboard.androidx.InitializerServiceProvider
import com.taptap.sdk.leaderboard.api.LeaderboardService
import com.taptap.sdk.leaderboard.service.DefaultLeaderboardService
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * The leaderboard module's initialise step, run by the SDK's start.
 */
object LeaderboardInitializeTask {

    /**
     * The options the SDK was initialised with.
     */
    val sdkOptions: TapTapSdkOptions
        get() = (InitializerServiceProvider() as InitializerService).sdkOptions

    fun run() {
        ServiceManager.registerService(LeaderboardService::class.java, DefaultLeaderboardService())
    }
}
