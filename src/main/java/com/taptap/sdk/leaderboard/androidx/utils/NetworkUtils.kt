/*
 * Builds the leaderboard API client. getBaseUrl picks a host from the RND flag and the configured
 * region. provideApiService passes that URL and the SDK options to provideRetrofit, then creates
 * the LeaderboardApi interface from the result.
 */
package com.taptap.sdk.leaderboard.androidx.utils

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.leaderboard.service.LeaderboardApi

internal object NetworkUtils {

    fun getBaseUrl(isRND: Boolean, sdkOptions: TapTapSdkOptions): String {
        if (isRND) {
            // Each when here is used as a value, so it must cover every RegionType to compile. A
            // new region needs a branch in both.
            return when (sdkOptions.region) {
                RegionType.CN -> "https://api-rnd-cn.example"
                RegionType.GLOBAL -> "https://api-rnd-global.example"
            }
        } else {
            return when (sdkOptions.region) {
                RegionType.CN -> "https://api-cn.example"
                RegionType.GLOBAL -> "https://api-global.example"
            }
        }
    }

    fun provideApiService(
        baseUrl: String,
        options: TapTapSdkOptions
    ): LeaderboardApi {
        return provideRetrofit(baseUrl, options).create(LeaderboardApi::class.java)
    }
}
