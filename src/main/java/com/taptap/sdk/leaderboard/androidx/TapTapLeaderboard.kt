package com.taptap.sdk.leaderboard.androidx

import android.app.Activity
import com.taptap.sdk.leaderboard.androidx.core.DefaultLeaderboardImpl
import com.taptap.sdk.leaderboard.androidx.core.LeaderboardDelegate
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.core.LeaderboardInterface
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.utils.SessionUtils

/**
 * Facade for TapTap Leaderboard
 */
object TapTapLeaderboard {

  /**
   * Built on first use, and Kotlin's lazy synchronizes that by default. Every facade call goes
   * through this one delegate, so registered callbacks and the share callback live in a single
   * shared instance.
   */
  private val sdkDelegate: LeaderboardInterface by lazy {
    LeaderboardDelegate(DefaultLeaderboardImpl())
  }

  /**
   * Returns a list of callbacks that have been registered for leaderboard events.
   *
   * This method provides access to all registered [TapTapLeaderboardCallback] objects that will be notified of leaderboard interactions.
   * @return A list of registered [TapTapLeaderboardCallback] objects.
   */
  @JvmStatic
  fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback> =
    sdkDelegate.getRegisteredLeaderboardCallbacks()

  /**
   * Retrieves the registered callback for sharing leaderboard information.
   *
   * This method provides access to the [ITapTapLeaderboardShareCallback]
   * that has been set for handling share actions within the leaderboard.
   *
   * @return The registered [ITapTapLeaderboardShareCallback] if available, or `null` if none is set.
   */
  @JvmStatic
  fun getShareCallback(): ITapTapLeaderboardShareCallback? = sdkDelegate.getShareCallback()

  /**
   * Loads the current player's score for the specified leaderboard and collection.
   *
   * @param leaderboardId The unique identifier of the leaderboard.
   * @param leaderboardCollection The collection that the leaderboard belongs to.
   * @param periodToken An optional token specifying the time period for the leaderboard data. Defaults to `null`.
   * @param callback The callback to receive the response or an error if the request fails.
   */
  @JvmStatic
  fun loadCurrentPlayerLeaderboardScore(
    leaderboardId: String,
    leaderboardCollection: LeaderboardCollection,
    periodToken: String? = null,
    callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
  ) {
    // Each call gets a freshly generated session id, so no id is reused across calls. Without
    // @JvmOverloads, Java callers must pass periodToken explicitly, using null for the default.
    sdkDelegate.loadCurrentPlayerLeaderboardScore(
      sessionId = SessionUtils.generateSessionId(),
      leaderboardId = leaderboardId,
      leaderboardCollection = leaderboardCollection,
      periodToken = periodToken,
      callback = callback
    )
  }

  /**
   * Loads the scores of a leaderboard based on the specified id and collection.
   *
   * @param leaderboardId The unique identifier of the leaderboard.
   * @param leaderboardCollection The collection that the leaderboard belongs to.
   * @param nextPage An optional token to retrieve the next page of leaderboard scores. Defaults to `null`.
   * @param periodToken An optional token specifying the time period for the leaderboard data. Defaults to `null`.
   * @param callback The callback to receive the response containing the leaderboard scores or an error if the request fails.
   */
  @JvmStatic
  fun loadLeaderboardScores(
    leaderboardId: String,
    leaderboardCollection: LeaderboardCollection,
    nextPage: String? = null,
    periodToken: String? = null,
    callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
  ) {
    // Named arguments keep this correct: nextPage and periodToken are both String?, and the facade
    // lists nextPage first while the delegate takes periodToken first, so a positional call would
    // silently swap them.
    sdkDelegate.loadLeaderboardScores(
      sessionId = SessionUtils.generateSessionId(),
      leaderboardId = leaderboardId,
      leaderboardCollection = leaderboardCollection,
      periodToken = periodToken,
      nextPageToken = nextPage,
      callback = callback
    )
  }

  /**
   * Loads the centered scores for a player based on the specified leaderboard and collection.
   *
   * @param leaderboardId The unique identifier of the leaderboard.
   * @param leaderboardCollection The collection that the leaderboard belongs to.
   * @param periodToken An optional token specifying the time period for the leaderboard data. Defaults to `null`.
   * @param maxCount The maximum number of scores to retrieve. Defaults to `null`.
   * @param callback The callback to receive the response containing the leaderboard scores or an error if the request fails.
   */
  @JvmStatic
  fun loadPlayerCenteredScores(
    leaderboardId: String,
    leaderboardCollection: LeaderboardCollection,
    periodToken: String? = null,
    maxCount: Int? = null,
    callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
  ) {
    // maxCount is forwarded as given, null included; no range check happens here.
    sdkDelegate.loadPlayerCenteredScores(
      sessionId = SessionUtils.generateSessionId(),
      leaderboardId = leaderboardId,
      leaderboardCollection = leaderboardCollection,
      periodToken = periodToken,
      maxCount = maxCount,
      callback = callback
    )
  }

  /**
   * Opens the leaderboard activity with the specified Id and collection.
   *
   * @param activity The activity from which the leaderboard activity is to be launched.
   * @param leaderboardId The unique identifier of the leaderboard to display.
   * @param collection The collection that the leaderboard belongs to.
   */
  @JvmStatic
  fun openLeaderboard(
    activity: Activity,
    leaderboardId: String,
    collection: String
  ) {
    // collection is a plain String here, unlike the LeaderboardCollection taken by the load
    // methods. It is packed with the id into LeaderboardDialogArguments for the launched screen.
    sdkDelegate.openLeaderboard(
      sessionId = SessionUtils.generateSessionId(),
      activity = activity,
      arguments = LeaderboardDialogArguments(
        leaderboardId = leaderboardId,
        leaderboardCollection = collection
      )
    )
  }

  /**
   * Registers a [TapTapLeaderboardCallback] to listen for leaderboard-related events.
   *
   * The registered callback will be invoked whenever a leaderboard event occurs, allowing
   * the application to respond appropriately. If the provided callback is `null`, no action is taken.
   *
   * @param callback The [TapTapLeaderboardCallback] to be registered. If `null`, the registration will be ignored.
   */
  @JvmStatic
  fun registerLeaderboardCallback(callback: TapTapLeaderboardCallback?) {
    // A null callback is forwarded and then dropped by the implementation. Registering the same
    // callback twice adds it twice, so it then needs two unregister calls.
    sdkDelegate.registerLeaderboardCallback(
      sessionId = SessionUtils.generateSessionId(),
      callback = callback
    )
  }

  /**
   * Sets the share callback for handling share actions within the leaderboard.
   *
   * @param callback The [ITapTapLeaderboardShareCallback] to be set for the leaderboard. If `null`, the share callback will be cleared.
   */
  @JvmStatic
  fun setShareCallback(callback: ITapTapLeaderboardShareCallback?) {
    // Replaces any earlier share callback, since only one is held at a time; null clears it.
    sdkDelegate.setShareCallback(
      sessionId = SessionUtils.generateSessionId(),
      callback = callback
    )
  }

  /**
   * Displays the TapTap user profile in a dialog.
   *
   * @param activity The activity from which the profile dialog is to be launched.
   * @param openId The OpenID of the user. Defaults to an empty string.
   * @param unionId The UnionID of the user. Defaults to an empty string.
   */
  @JvmStatic
  fun showTapUserProfile(
    activity: Activity,
    openId: String = "",
    unionId: String = "",
  ) {
    // Both ids are forwarded exactly as given, with no check here that either one is set.
    sdkDelegate.showTapUserProfile(
      sessionId = SessionUtils.generateSessionId(),
      activity = activity,
      arguments = UserProfileDialogArguments(
        openId = openId,
        unionId = unionId
      )
    )
  }

  /**
   * Submits a list of scores to the leaderboard.
   *
   * @param scores A list of [SubmitScoresRequest.ScoreItem] objects representing the scores to be submitted.
   * @param callback An [ITapTapLeaderboardResponseCallback] to handle the response from the submission. This callback
   *                 will be used to report success or error back to the caller.
   */
  @JvmStatic
  fun submitScores(
    scores: List<SubmitScoresRequest.ScoreItem>,
    callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
  ) {
    // The list is forwarded as is; an empty list is not rejected at this level.
    sdkDelegate.submitScores(
      sessionId = SessionUtils.generateSessionId(),
      scores = scores,
      callback = callback
    )
  }

  /**
   * Removes a previously registered leaderboard callback.
   *
   * @param callback The [TapTapLeaderboardCallback] to be unregistered. If the callback is not currently registered,
   *                 no action will be taken.
   */
  @JvmStatic
  fun unregisterLeaderboardCallback(callback: TapTapLeaderboardCallback?) {
    // Removes one registration per call, so a callback registered twice is still registered after
    // one unregister. A null callback does nothing.
    sdkDelegate.unregisterLeaderboardCallback(
      sessionId = SessionUtils.generateSessionId(),
      callback = callback
    )
  }

}
