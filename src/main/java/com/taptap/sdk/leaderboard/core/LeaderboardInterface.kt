/*
 * Declares the operations behind the leaderboard facade. Score queries and submission answer
 * through response callbacks, the open and show methods take an Activity and an argument object,
 * and game-wide callbacks and one share callback are registered and read back. Every method that
 * starts work takes a session id; the two getters and submit do not.
 */
package com.taptap.sdk.leaderboard.core

import android.app.Activity
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse

/**
 * What the leaderboard facade asks of its implementation; each call carries its session id.
 */
interface LeaderboardInterface {

    fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback>

    fun getShareCallback(): ITapTapLeaderboardShareCallback?

    fun loadCurrentPlayerLeaderboardScore(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
    )

    /**
     * nextPageToken selects the page, as the continuation token does in
     * LeaderboardRepository.loadLeaderboardScores. The token in the result is empty on the last
     * page.
     */
    fun loadLeaderboardScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    )

    /**
     * Takes the same inputs as loadLeaderboardScores, with an optional maxCount in place of a page
     * token, and answers with the same response type.
     */
    fun loadPlayerCenteredScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        maxCount: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    )

    /**
     * arguments carries the leaderboard id and the collection name as plain strings.
     */
    fun openLeaderboard(sessionId: String, activity: Activity, arguments: LeaderboardDialogArguments)

    fun registerLeaderboardCallback(sessionId: String, callback: TapTapLeaderboardCallback?)

    fun setShareCallback(sessionId: String, callback: ITapTapLeaderboardShareCallback?)

    /**
     * arguments carries the openId and unionId of the player whose profile is shown.
     */
    fun showTapUserProfile(sessionId: String, activity: Activity, arguments: UserProfileDialogArguments)

    /**
     * Tells every registered [TapTapLeaderboardCallback] of [leaderboardError].
     */
    fun submit(leaderboardError: LeaderboardError)

    /**
     * Each item pairs a leaderboard id with a Long score; the response lists the scores the server
     * stored.
     */
    fun submitScores(
        sessionId: String,
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
    )

    fun unregisterLeaderboardCallback(sessionId: String, callback: TapTapLeaderboardCallback?)
}
