package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.taptap.sdk.components.androidx.adapter.core.SameModel
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable
import com.taptap.sdk.profile.androidx.R

/**
 * A loaded profile card. The binders' helpers below read only the row model they are given, so a
 * row bound from an older state still shows its own data.
 */
internal data class UserProfileState(
    val userName: String,
    val avatar: String,
    val bgColor: String,
    val bgImg: String?,
    val spentCoupon: String,
    val completedCount: Int,
    val achievementsTotal: Int,
    val hasPlatinum: Boolean,
    val leaderboardName: String,
    val leaderboardId: String,
    val scoreRank: Int?,
    val scoreRankDisplay: String?,
    val following: Boolean,
    val followedBy: Boolean,
    val sdkUserId: String,
    val isDeleted: Boolean,
    val isDeactivated: Boolean,
    val isPlayerSelf: Boolean,
) {
    /**
     * The background image's average colour, "0xRRGGBB"; empty when the server gave none.
     */
    val backgroundAveColor: String get() = bgColor

    val isFollowing: Boolean get() = following

    /**
     * The card has no follow or unfollow to offer: the player's own card, or an account that is gone.
     */
    val isClosable: Boolean get() = isPlayerSelf || isDeleted || isDeactivated

    /**
     * Friends (following each other) get the chat, invite and unfollow actions instead of the
     * follow button.
     */
    val isFriend: Boolean get() = following && followedBy && !isClosable

    /**
     * "1" when the card shows a follow button that would follow, as the click events report it.
     */
    fun hasFollowBtn(isFollowing: Boolean): String = if (isFollowing || isClosable) "0" else "1"

    fun getUsernameText(header: Header): String = header.userName

    fun getFollowBtnText(button: FollowButton): String = when {
        button.closesCard -> "关闭"
        button.isFollowing -> "已关注"
        else -> "关注"
    }

    fun getFollowButtonBackground(button: FollowButton, context: Context): Drawable = when {
        button.closesCard -> shapeDrawable(CloseButtonBackgroundShape(context))
        button.isFollowing -> shapeDrawable(FollowBackgroundShape(context))
        else -> shapeDrawable {
            solidColor = ContextCompat.getColor(context, R.color.tap_sdk_profile_follow)
            corners(FollowBackgroundCorners)
        }
    }

    fun getFollowButtonTextColor(button: FollowButton, context: Context): Int = ContextCompat.getColor(
        context,
        if (button.closesCard || button.isFollowing) {
            R.color.tap_sdk_profile_text_secondary
        } else {
            R.color.tap_sdk_profile_text_on_follow
        }
    )

    fun getRankText(leaderBoard: LeaderBoard): String =
        leaderBoard.rankDisplay?.takeIf { it.isNotEmpty() } ?: leaderBoard.rank?.toString() ?: "未上榜"

    fun getRankTextColor(context: Context, leaderBoard: LeaderBoard): Int = ContextCompat.getColor(
        context,
        if (leaderBoard.rank == null) R.color.tap_sdk_profile_text_secondary else R.color.tap_sdk_profile_rank
    )

    /**
     * A row's model: one row of each kind, compared by its content.
     */
    interface Row : SameModel {
        override fun isSameModelAs(other: SameModel): Boolean = other.javaClass == javaClass

        override fun isContentTheSameAs(other: SameModel): Boolean = other == this
    }

    data class Header(val backgroundUrl: String?, val avatarUrl: String, val userName: String) : Row

    data class Achievement(
        val label: String,
        val hasPlatinum: Boolean,
        val achievementCompletedCount: Int,
        val achievementTotalCount: Int,
    ) : Row

    data class GameDuration(val label: String, val value: String) : Row

    data class LeaderBoard(
        val leaderboardId: String,
        val leaderboardName: String,
        val sdkUserId: String,
        val rank: Int?,
        val rankDisplay: String?,
    ) : Row

    data class FollowButton(
        val isFollowing: Boolean,
        val isSelf: Boolean,
        val isDeleted: Boolean,
        val isDeactivated: Boolean,
    ) : Row {
        /**
         * The button closes the card instead of following.
         */
        val closesCard: Boolean get() = isSelf || isDeleted || isDeactivated
    }
}
