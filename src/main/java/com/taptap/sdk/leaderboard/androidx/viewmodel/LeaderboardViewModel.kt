/*
 * Runs two independent loads in viewModelScope and publishes each as a StateFlow: the page URL as
 * a UiState, and the category lists as a RankState. The selection methods then copy the current
 * RankState, so its derived lists are rebuilt.
 */
package com.taptap.sdk.leaderboard.androidx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.leaderboard.BizErrorConverter
import com.taptap.sdk.leaderboard.androidx.data.RankState
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository
import com.taptap.sdk.leaderboard.ui.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the leaderboard screens: the web page's URL and the filter dialog's lists.
 */
class LeaderboardViewModel(
    private val repository: LeaderboardRepository = LeaderboardRepository(),
) : ViewModel() {

    /**
     * Stays Loading until the first getLeaderboardUrl request ends. A later call replaces the
     * result without going back to Loading.
     */
    private val _webViewState = MutableStateFlow<UiState<String>>(UiState.Loading)
    val webViewState: StateFlow<UiState<String>> = _webViewState

    private val _rankState = MutableStateFlow(RankState())
    val rankState: StateFlow<RankState> = _rankState

    fun getLeaderboardUrl(leaderboardId: String, collection: String) {
        viewModelScope.launch {
            // Any thrown failure becomes an Error carrying the message BizErrorConverter derives
            // from it.
            _webViewState.value = runCatching {
                val query = mapOf("leaderboard_id" to leaderboardId, "collection" to collection)
                UiState.Success(repository.getLeaderboardUrl(query).url)
            }.getOrElse { UiState.Error(BizErrorConverter.convert(it).message) }
        }
    }

    /**
     * Loads [sdkUserId]'s leaderboards, picking [leaderboardId] and its category.
     */
    fun getUserScores(sdkUserId: String, leaderboardId: String) {
        viewModelScope.launch {
            // A failure is only logged, and rankState keeps its previous value, which is empty at
            // first.
            runCatching { repository.getUserScores(mapOf("sdk_user_id" to sdkUserId)) }
                .onSuccess { response ->
                    val groups = response.groups.map { group ->
                        RankState.Group(group.id, group.name, group.leaderboards.map {
                            // A leaderboard without a score gets a null rank and a null display
                            // text.
                            RankState.Group.Leaderboard(it.id, it.name, it.score?.rank, it.score?.rankDisplay)
                        })
                    }
                    // Picks the category that holds leaderboardId. With G1[a, b] and G2[c], id "c"
                    // selects G2. An unknown id "z" falls back to G1 but still stores "z" as the
                    // selected leaderboard, so no leaderboard is marked. With no groups, the group
                    // id is null.
                    val selected = groups.firstOrNull { group -> group.leaderboards.any { it.id == leaderboardId } }
                    _rankState.value = RankState(groups, (selected ?: groups.firstOrNull())?.id, leaderboardId)
                }
                .onFailure { TapLogger.loge(TAG, "getUserScores failed", it) }
        }
    }

    fun onCategorySelected(groupId: String) {
        // update applies the copy atomically. An unchanged id gives an equal state, which
        // StateFlow does not emit again.
        _rankState.update { it.copy(selectedGroupId = groupId) }
    }

    fun onLeaderboardSelected(leaderboardId: String) {
        _rankState.update { it.copy(selectedLeaderboardId = leaderboardId) }
    }

    private companion object {
        const val TAG = "LeaderboardViewModel"
    }
}
