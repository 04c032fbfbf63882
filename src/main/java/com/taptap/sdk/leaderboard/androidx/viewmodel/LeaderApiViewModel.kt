/*
 * Runs leaderboard requests as coroutines in viewModelScope, so they stop when the ViewModel is
 * cleared. Each load method first builds a query map that keeps only non-empty parameters. It then
 * calls the repository and reports either the response or a converted error to the callback the
 * caller passed in. Separately, errors handed to submit go through a shared flow. A collector
 * started in init fans each of them out to every globally registered leaderboard callback.
 */
package com.taptap.sdk.leaderboard.androidx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taptap.sdk.leaderboard.BizErrorConverter
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository
import com.taptap.sdk.profile.androidx.TapTapProfile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LeaderApiViewModel(
    private val baseUrl: String,
    private val repository: LeaderboardRepository,
) : ViewModel() {

    /**
     * With no replay or buffer, emit suspends until the collector takes the value, and any value
     * emitted while nothing is subscribed is dropped.
     */
    private val event = MutableSharedFlow<LeaderboardError>()

    init {
        viewModelScope.launch {
            event.collect {
                // The when has only an else branch, so every LeaderboardError, whatever its kind,
                // goes to all registered callbacks.
                when (it) {
                    else -> {
                        TapTapLeaderboard.getRegisteredLeaderboardCallbacks().forEach { callback ->
                            callback.onLeaderboardResult(it.errorCode.clientCode, it.message)
                        }
                    }
                }
            }
        }
    }

    fun showProfile(
        openId: String,
        unionId: String,
    ) {
        // Delegates directly on the calling thread with no coroutine, unlike the load and submit
        // methods.
        TapTapProfile.showProfile(openId, unionId)
    }

    fun loadCurrentPlayerLeaderboardScore(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>,
    ) {
        viewModelScope.launch {
            // runCatching wraps both the repository call and callback.onSuccess, so an exception
            // thrown inside onSuccess also ends in callback.onFailure.
            runCatching {
                // 构建 queryMap，仅包含非空字段
                val queryMap =
                    buildQueryMap(
                        "leaderboard_id" to leaderboardId,
                        "period_token" to periodToken,
                    )
                // Unlike loadLeaderboardScores, this call passes no baseUrl to the repository.
                val response =
                    repository.loadCurrentPlayerLeaderboardScore(
                        leaderboardCollection,
                        queryMap,
                    )
                callback.onSuccess(response)
            }.onFailure { throwable ->
                val error = BizErrorConverter.convert(throwable)
                // BizErrorConverter maps any throwable to a LeaderboardError, and only its client
                // code and message reach the caller.
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

    fun loadLeaderboardScores(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>,
    ) {
        viewModelScope.launch {
            runCatching {
                // 构建 queryMap，仅包含非空字段
                val queryMap =
                    buildQueryMap(
                        "leaderboard_id" to leaderboardId,
                        "period_token" to periodToken,
                        "continuation_token" to nextPageToken,
                    )
                // continuation_token is omitted when nextPageToken is null or empty, so the
                // request asks for the first page.
                val response = repository.loadLeaderboardScores(baseUrl, leaderboardCollection, queryMap)
                // Missing fields are normalised: null scores become an empty list and a null
                // continuation token becomes "", so the callback never receives nulls for these
                // two.
                callback.onSuccess(
                    LeaderboardScoresResponse(
                        response.leaderboard,
                        response.scores ?: emptyList(),
                        response.nextContinuationToken ?: "",
                    ),
                )
            }.onFailure { throwable ->
                val error = BizErrorConverter.convert(throwable)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

    fun loadPlayerCenteredScores(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        maxCount: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>,
    ) {
        viewModelScope.launch {
            runCatching {
                // 构建 queryMap，仅包含非空字段
                val queryMap =
                    buildQueryMap(
                        "leaderboard_id" to leaderboardId,
                        "period_token" to periodToken,
                        "max_results" to maxCount?.toString(),
                    )
                // max_results is sent as text; for example maxCount 10 becomes "10", while null
                // leaves the key out entirely.
                val response = repository.loadPlayerCenteredScores(leaderboardCollection, queryMap)
                callback.onSuccess(
                    LeaderboardScoresResponse(
                        response.leaderboard,
                        response.scores ?: emptyList(),
                        response.nextContinuationToken ?: "",
                    ),
                )
            }.onFailure { throwable ->
                val error = BizErrorConverter.convert(throwable)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

    fun submitScores(
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>,
    ) {
        viewModelScope.launch {
            runCatching {
                // The score list is passed through unchanged, with no query map and no filtering.
                val response = repository.submitScores(scores)
                callback.onSuccess(response)
            }.onFailure { throwable ->
                val error = BizErrorConverter.convert(throwable)
                callback.onFailure(error.errorCode.clientCode, error.message)
            }
        }
    }

    fun submit(leaderboardError: LeaderboardError) {
        // Emission runs in a coroutine because emit suspends until the init collector receives the
        // error.
        viewModelScope.launch {
            event.emit(leaderboardError)
        }
    }

    /**
     * 按协议构建请求参数：仅保留非 null 且非空字符串的值。
     */
    private fun buildQueryMap(vararg pairs: Pair<String, String?>): Map<String, String> {
        val queryMap = HashMap<String, String>()
        // For example, ("leaderboard_id" to "abc", "period_token" to "") yields only
        // {leaderboard_id=abc}, because both null and empty values are skipped.
        pairs.forEach { (key, value) ->
            if (!value.isNullOrEmpty()) {
                queryMap[key] = value
            }
        }
        // A later pair with the same key would overwrite an earlier one, since a HashMap is used.
        return queryMap
    }
}
