/*
 * Implements LeaderboardInterface by keeping leaderboard callbacks and the share callback in this
 * instance, and passing data requests, profile display and error submission to a
 * LeaderApiViewModel. That view model lives in a ViewModelStore that this instance creates and
 * owns. Opening the leaderboard is handled differently: it starts LeaderboardDelegateActivity from
 * the caller's activity. The registration methods change only local state, so callers read back
 * exactly what was registered.
 */
package com.taptap.sdk.leaderboard.androidx.core

import android.app.Activity
import androidx.lifecycle.ViewModelStore
import com.taptap.sdk.leaderboard.androidx.delegate.LeaderboardDelegateActivity
import com.taptap.sdk.leaderboard.androidx.utils.softReference
import com.taptap.sdk.leaderboard.androidx.utils.viewModels
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderApiViewModel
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

class DefaultLeaderboardImpl : LeaderboardInterface {

    /**
     * The store is private, so only this class can reach the view model kept in it, and nothing
     * here clears it.
     */
    private val viewModelStore = ViewModelStore()

    /**
     * Reads and writes go through the softReference delegate, so getShareCallback returns whatever
     * that delegate yields rather than a plain stored field.
     */
    private var leaderboardShareCallback: ITapTapLeaderboardShareCallback? by softReference()

    /**
     * Each register and unregister replaces this list instead of changing it in place. A list
     * already returned by getRegisteredLeaderboardCallbacks is therefore a snapshot that later
     * calls do not alter.
     */
    private var leaderboardCallbacks: List<TapTapLeaderboardCallback> = emptyList()

    // View model scoped to this instance's own store
    private val viewModel: LeaderApiViewModel by viewModels { viewModelStore }

    override fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback> {
        return leaderboardCallbacks
    }

    override fun getShareCallback(): ITapTapLeaderboardShareCallback? {
        return leaderboardShareCallback
    }

    /**
     * Hands the arguments and callback unchanged to the view model, which decides how and when the
     * callback fires.
     */
    override fun loadCurrentPlayerLeaderboardScore(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
    ) {
        viewModel.loadCurrentPlayerLeaderboardScore(
            leaderboardId = leaderboardId,
            leaderboardCollection = leaderboardCollection,
            periodToken = periodToken,
            callback = callback
        )
    }

    override fun loadLeaderboardScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        // Null page and period tokens are passed through as given.
        viewModel.loadLeaderboardScores(
            leaderboardId = leaderboardId,
            leaderboardCollection = leaderboardCollection,
            periodToken = periodToken,
            nextPageToken = nextPageToken,
            callback = callback
        )
    }

    override fun loadPlayerCenteredScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        maxCount: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        viewModel.loadPlayerCenteredScores(
            leaderboardId = leaderboardId,
            leaderboardCollection = leaderboardCollection,
            periodToken = periodToken,
            maxCount = maxCount,
            callback = callback
        )
    }

    override fun openLeaderboard(
        sessionId: String,
        activity: Activity,
        arguments: LeaderboardDialogArguments
    ) {
        // The leaderboard UI runs in LeaderboardDelegateActivity, which is started with an intent
        // built from the caller's activity and the dialog arguments.
        activity.startActivity(
            LeaderboardDelegateActivity.createIntent(
                activity = activity,
                arguments = arguments
            )
        )
    }

    override fun registerLeaderboardCallback(
        sessionId: String,
        callback: TapTapLeaderboardCallback?
    ) {
        // A null callback is ignored. A callback registered twice is added twice; for example,
        // registering A twice gives [A, A].
        callback?.let {
            leaderboardCallbacks += it
        }
    }

    override fun setShareCallback(sessionId: String, callback: ITapTapLeaderboardShareCallback?) {
        // Passing null clears the stored share callback.
        leaderboardShareCallback = callback
    }

    override fun showTapUserProfile(
        sessionId: String,
        activity: Activity,
        arguments: UserProfileDialogArguments
    ) {
        // Unpacks the two ids from the arguments for the view model's showProfile.
        viewModel.showProfile(
            openId = arguments.openId,
            unionId = arguments.unionId,
        )
    }

    /**
     * Forwards a single leaderboard error to the view model, separately from the score submission
     * below.
     */
    override fun submit(leaderboardError: LeaderboardError) {
        viewModel.submit(leaderboardError)
    }

    override fun submitScores(
        sessionId: String,
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
    ) {
        viewModel.submitScores(
            scores = scores,
            callback = callback
        )
    }

    override fun unregisterLeaderboardCallback(
        sessionId: String,
        callback: TapTapLeaderboardCallback?
    ) {
        callback?.let {
            // List minus removes only the first equal element, so [A, A] becomes [A] after one
            // unregister of A. A callback that was never registered leaves the list unchanged.
            leaderboardCallbacks -= it
        }
    }

}
