/*
 * Holds the user profile screen's state as a StateFlow and runs the actions that change it.
 * getUserProfile resets the state to Loading, fetches from the repository on viewModelScope, and
 * then either maps the response into a Success holding a UserProfileState or replaces it with
 * Error. follow, unfollow and onLeaderboardChange only patch fields of an existing Success state
 * and leave Loading or Error untouched. Invites, chats and the leaderboard picker are forwarded to
 * optional services that are looked up lazily through ServiceManager. Failures are reported
 * through showErrorToast.
 */
package com.taptap.sdk.profile.androidx.internal.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.kit.internal.extensions.showToast
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.leaderboard.api.LeaderboardService
import com.taptap.sdk.profile.androidx.internal.ui.UserProfileState
import com.taptap.sdk.profile.internal.repo.UserProfileRepository
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.ui.UiState
import com.taptap.sdk.profile.internal.utils.LoginHelper
import com.taptap.sdk.relation.api.RelationService
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All network work goes through the injected repository inside viewModelScope, so pending requests
 * are cancelled when the ViewModel is cleared.
 */
internal class UserProfileViewModel(private val repository: UserProfileRepository) : ViewModel() {

    /**
     * Resolved on first use and may be null when no RelationService is registered; inviteGame and
     * chatFriend then do nothing.
     */
    private val relationService: RelationService? by lazy {
        ServiceManager.getService(RelationService::class.java)
    }

    /**
     * Null when no LeaderboardService is registered, in which case openLeaderboardFilter does
     * nothing.
     */
    private val leaderboardService: LeaderboardService? by lazy {
        ServiceManager.getService(LeaderboardService::class.java)
    }

    /**
     * Starts as Loading, so a collector that subscribes before getUserProfile runs sees the
     * loading state; only this class writes it, and the UI reads the read-only view below.
     */
    private val _userProfileState =
        MutableStateFlow<UiState<UserProfileState>>(UiState.Loading)
    val userProfileState: StateFlow<UiState<UserProfileState>> = _userProfileState.asStateFlow()

    fun onLeaderboardChange(
        selectedLeaderboardId: String,
        selectedLeaderBoardName: String,
        rank: Long?,
        rankDisplay: String?
    ) {
        // Goes through update so the change is computed against the current state; if no profile
        // is loaded (Loading or Error), the selection is dropped. rank is narrowed with toInt, so
        // 12L becomes 12, and a null rank stays null.
        _userProfileState.update { uiState ->
            when (uiState) {
                is UiState.Success -> {
                    uiState.copy(
                        data = uiState.data.copy(
                            leaderboardName = selectedLeaderBoardName,
                            leaderboardId = selectedLeaderboardId,
                            scoreRank = rank?.toInt(),
                            scoreRankDisplay = rankDisplay
                        )
                    )
                }

                else -> uiState
            }
        }
    }

    fun getUserProfile(openId: String, unionId: String) {
        // Computed synchronously before the coroutine starts, from the ids passed in rather than
        // from the response.
        val isPlayerSelf = LoginHelper.isPlayerSelf(openId, unionId)
        // Set before launching so the UI shows loading at once, including on a reload after an
        // earlier Success or Error.
        _userProfileState.value = UiState.Loading
        viewModelScope.launch {
            try {
                val response = repository.getUserProfile(openId, unionId)
                // Missing optional parts get fixed defaults: no background image gives an empty
                // color and a null image, no leaderboard gives an empty name and id with null rank
                // fields, and null friendship flags become false.
                _userProfileState.value =
                    UiState.Success(
                        UserProfileState(
                            userName = response.user.name,
                            avatar = response.user.avatar,
                            bgColor = response.user.backgroundImage?.color ?: "",
                            bgImg = response.user.backgroundImage?.url,
                            spentCoupon = response.spentTips,
                            completedCount = response.achievement.completedCount,
                            achievementsTotal = response.achievement.achievementsTotal,
                            hasPlatinum = response.achievement.hasPlatinum,
                            leaderboardName = response.leaderboard?.leaderboardName ?: "",
                            leaderboardId = response.leaderboard?.leaderboardId ?: "",
                            scoreRank = response.leaderboard?.score?.rank,
                            scoreRankDisplay = response.leaderboard?.score?.rankDisplay,
                            following = response.friendship.following ?: false,
                            followedBy = response.friendship.followedBy ?: false,
                            sdkUserId = response.user.sdkUserId,
                            isDeleted = response.user.isDeleted,
                            isDeactivated = response.user.isDeactivated,
                            isPlayerSelf = isPlayerSelf
                        )
                    )
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not turned into an Error state and
                // a toast.
                throw e
            } catch (e: Throwable) {
                // The exception's own message is used when present, otherwise the fixed fallback
                // text, which is also passed on for the toast.
                _userProfileState.value =
                    UiState.Error(e.message ?: "获取用户信息失败")
                showErrorToast(e, "获取用户信息失败")
            }
        }
    }

    fun inviteGame(userId: String) {
        relationService?.inviteGame(userId)
    }

    fun chatFriend(userId: String) {
        relationService?.chatFriend(userId)
    }

    fun follow(userId: String) {
        viewModelScope.launch {
            try {
                val response = repository.follow(userId)
                // The state changes only after the request succeeds, and both follow flags come
                // from the server response rather than being set locally, so followedBy can change
                // too.
                _userProfileState.update { uiState ->
                    when (uiState) {
                        is UiState.Success -> {
                            // The tracking event is submitted only when a profile is loaded; with
                            // Loading or Error the response is discarded and nothing is tracked.
                            DefaultTrackEvent
                                .Builder("follow")
                                .page("user_card")
                                .objectType("user")
                                .putExtras(
                                    "follow_sdk_user_id",
                                    userId
                                )
                                .build().submit()
                            uiState.copy(
                                data = uiState.data.copy(
                                    following = response.following,
                                    followedBy = response.followedBy
                                )
                            )
                        }

                        else -> uiState
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // On failure the state is left as it was and only a toast is shown.
                showErrorToast(e, "关注失败")
            }
        }
    }

    fun unfollow(userId: String) {
        viewModelScope.launch {
            try {
                val response = repository.unfollow(userId)
                // Mirrors follow, with a not_follow tracking event and its own fallback message.
                _userProfileState.update { uiState ->
                    when (uiState) {
                        is UiState.Success -> {
                            DefaultTrackEvent
                                .Builder("not_follow")
                                .page("user_card")
                                .objectType("user")
                                .putExtras(
                                    "follow_sdk_user_id",
                                    userId
                                )
                                .build().submit()
                            uiState.copy(
                                data = uiState.data.copy(
                                    following = response.following,
                                    followedBy = response.followedBy
                                )
                            )
                        }

                        else -> uiState
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                showErrorToast(e, "取关失败")
            }
        }
    }

    fun openLeaderboardFilter(
        fragment: Fragment,
        leaderboardId: String,
        sdkUserId: String,
        callback: LeaderboardCallback
    ) {
        // The result of the picker is delivered through callback, not through this view model's
        // state.
        leaderboardService?.showLeaderboard(fragment, leaderboardId, sdkUserId, callback)
    }

    private fun showErrorToast(e: Throwable, defaultMsg: String) {
        // The connectivity check comes first, so when offline the fixed no-network message is
        // shown whatever the exception is.
        if (!NetworkUtil.isNetworkAvailable(TapTapKit.context)) {
            showToast("当前无网络连接")
            return
        }
        when (e) {
            is TapNetworkException -> {
                // Network exceptions carry their own message in err.msg; any other exception falls
                // back to defaultMsg.
                showToast(e.err.msg)
            }

            else -> showToast(defaultMsg)
        }
    }
}
