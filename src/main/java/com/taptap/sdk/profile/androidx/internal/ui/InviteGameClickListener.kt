/*
 * Handles a tap on the invite-to-game action of a user card. It submits a click event for the
 * invite button, asks the view model to invite the card's user to the game, and hides the host
 * when it is a user profile dialog fragment.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.ui.IUserProfileDialogFragment

internal class InviteGameClickListener(
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel,
    private val fragment: Fragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        DefaultTrackEvent.Builder("click")
            .page("user_card")
            .putCtx("has_follow_btn", "0")
            .putCtx("card_sdk_user_id", state.sdkUserId)
            .objectType("invite_game_online_btn")
            .build()
            .submit()

        viewModel.inviteGame(userId = state.sdkUserId)
        (fragment as? IUserProfileDialogFragment)?.hide()
    }
}
