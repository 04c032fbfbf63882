package com.taptap.sdk.leaderboard.service

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardGroupResponse
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresApiResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.repository.UrlResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit interface; paths starting with "/" resolve against the host root, not any path part of
 * the base URL. Both "/leaderboard/v1/{collection}" calls hit the same endpoint and differ only in
 * query map and parsed response type. loadLeaderboardScores takes a full or relative URL instead.
 */
@Module(name = "TapLeaderboard", version = "4.9.5")
interface LeaderboardApi {

    /**
     * Load all current user league scores
     */
    @GET("/leaderboard/v1/user-scores")
    suspend fun getUserScores(
        @QueryMap queryMap: Map<String, String>,
    ): LeaderboardGroupResponse

    /**
     * Load the current player's score in a leaderboard collection
     * @param collection leader board collection
     * @param queryMap query parameters
     */
    @GET("/leaderboard/v1/{collection}")
    suspend fun loadCurrentPlayerLeaderboardScore(
        @Path("collection") collection: String,
        @QueryMap queryMap: Map<String, String>,
    ): UserScoreResponse

    /**
     * Load player centered leaderboard score
     * @param collection leader board collection
     * @param queryMap query parameters
     */
    @GET("/leaderboard/v1/{collection}")
    suspend fun loadPlayerCenteredScores(
        @Path("collection") collection: String,
        @QueryMap queryMap: Map<String, String>,
    ): LeaderboardScoresApiResponse

    /**
     * Submit leaderboard scores
     * @param request request body
     */
    @POST("/leaderboard/v1/submit-scores")
    suspend fun submitScores(
        @Body request: SubmitScoresRequest,
    ): SubmitScoresResponse

    /**
     * Load the leaderboard url
     * @param queryMap query parameters
     */
    @GET("/leaderboard/v1/get-url")
    suspend fun getLeaderboardUrl(
        @QueryMap queryMap: Map<String, String>,
    ): UrlResponse

    /**
     * Load leaderboard scores
     * @param url url
     * @param queryMap query parameters
     */
    @GET
    suspend fun loadLeaderboardScores(
        @Url url: String,
        @QueryMap queryMap: Map<String, String>,
    ): LeaderboardScoresApiResponse
}
