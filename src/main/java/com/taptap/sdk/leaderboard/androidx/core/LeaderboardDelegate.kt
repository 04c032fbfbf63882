/*
 * Wraps another LeaderboardInterface and tracks each call that carries a session id, leaving its
 * behaviour unchanged. A call that answers through a response callback gets a wrapping callback
 * from tracked: start is reported when the call is made, and success or fail when the result
 * arrives. A call with no callback runs inside the other tracked, which reports start, then
 * success once the call returns, or fail when it throws. Each report names the method as api; fail
 * reports also carry the code and message.
 */
package com.taptap.sdk.leaderboard.androidx.core

import android.app.Activity
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.core.LeaderboardInterface
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.event.DefaultTrackEvent

/**
 * Hands every call to [impl], reporting its start and its success or failure with the call's
 * session id. A "not signed in" failure is also told to the registered leaderboard callbacks.
 */
internal class LeaderboardDelegate(private val impl: LeaderboardInterface) : LeaderboardInterface {

    /**
     * The getters and submit pass straight through untracked, as they have no session id.
     */
    override fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback> =
        impl.getRegisteredLeaderboardCallbacks()

    override fun getShareCallback(): ITapTapLeaderboardShareCallback? = impl.getShareCallback()

    /**
     * The start report fires here, while the callback is wrapped, because tracked runs as an
     * argument before impl is called.
     */
    override fun loadCurrentPlayerLeaderboardScore(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
    ) = impl.loadCurrentPlayerLeaderboardScore(
        sessionId, leaderboardId, leaderboardCollection, periodToken,
        tracked(sessionId, "loadCurrentPlayerLeaderboardScore", callback)
    )

    override fun loadLeaderboardScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) = impl.loadLeaderboardScores(
        sessionId, leaderboardId, leaderboardCollection, periodToken, nextPageToken,
        tracked(sessionId, "loadLeaderboardScores", callback)
    )

    override fun loadPlayerCenteredScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        maxCount: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) = impl.loadPlayerCenteredScores(
        sessionId, leaderboardId, leaderboardCollection, periodToken, maxCount,
        tracked(sessionId, "loadPlayerCenteredScores", callback)
    )

    override fun openLeaderboard(sessionId: String, activity: Activity, arguments: LeaderboardDialogArguments) =
        tracked(sessionId, "openLeaderboard") { impl.openLeaderboard(sessionId, activity, arguments) }

    override fun registerLeaderboardCallback(sessionId: String, callback: TapTapLeaderboardCallback?) =
        tracked(sessionId, "registerLeaderboardCallback") { impl.registerLeaderboardCallback(sessionId, callback) }

    override fun setShareCallback(sessionId: String, callback: ITapTapLeaderboardShareCallback?) =
        tracked(sessionId, "setShareCallback") { impl.setShareCallback(sessionId, callback) }

    override fun showTapUserProfile(sessionId: String, activity: Activity, arguments: UserProfileDialogArguments) =
        tracked(sessionId, "showTapUserProfile") { impl.showTapUserProfile(sessionId, activity, arguments) }

    /**
     * Forwards the error unchanged; the delegate's own not-signed-in errors also reach impl
     * through this path.
     */
    override fun submit(leaderboardError: LeaderboardError) = impl.submit(leaderboardError)

    override fun submitScores(
        sessionId: String,
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
    ) = impl.submitScores(sessionId, scores, tracked(sessionId, "submitScores", callback))

    override fun unregisterLeaderboardCallback(sessionId: String, callback: TapTapLeaderboardCallback?) =
        tracked(sessionId, "unregisterLeaderboardCallback") { impl.unregisterLeaderboardCallback(sessionId, callback) }

    /**
     * Success is reported once block returns without throwing. A thrown exception is reported as
     * fail, with a null code, and rethrown unchanged so the caller sees the same exception.
     */
    private fun tracked(sessionId: String, api: String, block: () -> Unit) {
        report("start", sessionId, api)
        try {
            block()
        } catch (e: Exception) {
            report("fail", sessionId, api, message = e.message)
            throw e
        }
        report("success", sessionId, api)
    }

    /**
     * Reports start at once and returns a callback that reports the outcome before passing it on,
     * so the track event is sent before the caller's own handler runs.
     */
    private fun <T> tracked(
        sessionId: String,
        api: String,
        callback: ITapTapLeaderboardResponseCallback<T>
    ): ITapTapLeaderboardResponseCallback<T> {
        report("start", sessionId, api)
        return object : ITapTapLeaderboardResponseCallback<T> {
            // Reported before delegating, so the event is sent even if the caller's onSuccess
            // throws.
            override fun onSuccess(data: T) {
                report("success", sessionId, api)
                callback.onSuccess(data)
            }

            override fun onFailure(code: Int, message: String) {
                report("fail", sessionId, api, code, message)
                // For example, a failure whose code equals NOT_LOGGED_IN's clientCode is also sent
                // to impl.submit as a new LeaderboardError, before the caller's onFailure. Other
                // codes reach only the caller.
                if (code == LeaderboardError.ErrorCode.NOT_LOGGED_IN.clientCode) {
                    impl.submit(LeaderboardError(LeaderboardError.ErrorCode.NOT_LOGGED_IN, message))
                }
                callback.onFailure(code, message)
            }
        }
    }

    /**
     * code and message are attached only to fail events; start and success carry just session_id
     * and api. A null code is passed on as a null argument.
     */
    private fun report(action: String, sessionId: String, api: String, code: Int? = null, message: String? = null) {
        DefaultTrackEvent.Builder(action)
            .putArgs("session_id", sessionId)
            .putArgs("api", api)
            .apply { if (action == "fail") putArgs("code", code?.toString()).putArgs("message", message) }
            .build()
            .submit()
    }
}
