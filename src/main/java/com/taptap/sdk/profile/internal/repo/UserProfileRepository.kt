/*
 * Wraps UserProfileApi so callers pass plain ids instead of building query maps or request
 * objects. Each method makes one suspending call and returns the server response unchanged.
 */
package com.taptap.sdk.profile.internal.repo

import com.taptap.sdk.profile.androidx.internal.network.request.FollowRequest
import com.taptap.sdk.profile.androidx.internal.network.request.UnfollowRequest
import com.taptap.sdk.profile.androidx.internal.network.response.FriendshipResponse
import com.taptap.sdk.profile.internal.network.api.UserProfileApi
import com.taptap.sdk.profile.internal.network.response.UserProfileResponse

internal class UserProfileRepository(private val apiService: UserProfileApi) {

    suspend fun getUserProfile(openId: String, unionId: String): UserProfileResponse {
        // Empty ids are left out of the query, so with openId "" and unionId "u1" only union_id is
        // sent, and if both are empty the request carries no id.
        val queryMap = HashMap<String, String>().apply {
            if (openId.isNotEmpty()) put("open_id", openId)
            if (unionId.isNotEmpty()) put("union_id", unionId)
        }
        return apiService.getUserProfile(queryMap)
    }

    /**
     * The id goes into FollowRequest as given, with no check here for an empty value.
     */
    suspend fun follow(sdkUserId: String): FriendshipResponse {
        return apiService.follow(FollowRequest(sdkUserId))
    }

    suspend fun unfollow(sdkUserId: String): FriendshipResponse {
        return apiService.unfollow(UnfollowRequest(sdkUserId))
    }
}
