package com.taptap.sdk.profile.androidx.internal.network.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the signed-in player and the other player follow each other after a follow or unfollow.
 */
@Serializable
internal data class FriendshipResponse(
    val following: Boolean = false,
    @SerialName("followed_by") val followedBy: Boolean = false,
)
