/*
 * Wraps one LeaderboardApi, built at construction from the SDK options, and turns typed arguments
 * into the API's path and body values. A collection becomes its value string, and submitted scores
 * are wrapped in a request object. Failures are not caught here; they reach callers, and the view
 * model catches them with runCatching.
 */
package com.taptap.sdk.leaderboard.repository

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.leaderboard.androidx.utils.NetworkUtils
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardGroupResponse
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresApiResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.service.LeaderboardApi

/**
 * The leaderboard server's calls, on the API built for the SDK's options.
 */
class LeaderboardRepository(sdkOptions: TapTapSdkOptions = LeaderboardInitializeTask.sdkOptions) {

    /**
     * Built once per repository, so every call on an instance uses the same base URL and options.
     */
    private val api: LeaderboardApi =
        NetworkUtils.provideApiService(NetworkUtils.getBaseUrl(false, sdkOptions), sdkOptions)

    /**
     * Query keys come from callers; LeaderboardViewModel sends sdk_user_id.
     */
    suspend fun getUserScores(queryMap: Map<String, String>): LeaderboardGroupResponse =
        api.getUserScores(queryMap)

    /**
     * The collection's value becomes the path segment, for example "public" for PUBLIC.
     */
    suspend fun loadCurrentPlayerLeaderboardScore(
        collection: LeaderboardCollection,
        queryMap: Map<String, String>,
    ): UserScoreResponse = api.loadCurrentPlayerLeaderboardScore(collection.value, queryMap)

    suspend fun loadPlayerCenteredScores(
        collection: LeaderboardCollection,
        queryMap: Map<String, String>,
    ): LeaderboardScoresApiResponse = api.loadPlayerCenteredScores(collection.value, queryMap)

    /**
     * A page of the collection's scores; the continuation token in [queryMap] picks the page.
     */
    suspend fun loadLeaderboardScores(
        baseUrl: String,
        collection: LeaderboardCollection,
        queryMap: Map<String, String>,
    ): LeaderboardScoresApiResponse =
        api.loadLeaderboardScores("$baseUrl/leaderboard/v1/${collection.value}/scores", queryMap)

    /**
     * Only the list is sent, and each item serializes with a leaderboard_id key.
     */
    suspend fun submitScores(scores: List<SubmitScoresRequest.ScoreItem>): SubmitScoresResponse =
        api.submitScores(SubmitScoresRequest(scores))

    suspend fun getLeaderboardUrl(queryMap: Map<String, String>): UrlResponse =
        api.getLeaderboardUrl(queryMap)
}
