/*
 * Declares the Retrofit endpoints for this profile module: a GET that reads a user's profile from
 * a query map, and two POSTs that follow or unfollow a user through a request body. Every method
 * is suspending, so callers must invoke it from a coroutine.
 */
package com.taptap.sdk.profile.internal.network.api

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.profile.androidx.internal.network.request.FollowRequest
import com.taptap.sdk.profile.androidx.internal.network.request.UnfollowRequest
import com.taptap.sdk.profile.androidx.internal.network.response.FriendshipResponse
import com.taptap.sdk.profile.internal.network.response.UserProfileResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The name and version match the strings that DefaultTrackEvent passes to obtainOpenlog.
 */
@Module(name = "TapProfile", version = "4.9.5")
internal interface UserProfileApi {

    /**
     * 获取用户主页
     */
    @GET("/account/v1/profile")
    suspend fun getUserProfile(@QueryMap queryMap: Map<String, String>): UserProfileResponse

    /**
     * 关注用户
     */
    @POST("/friendship/v1/create")
    suspend fun follow(@Body request: FollowRequest): FriendshipResponse

    /**
     * 取消关注用户
     */
    @POST("/friendship/v1/delete")
    suspend fun unfollow(@Body request: UnfollowRequest): FriendshipResponse

}
