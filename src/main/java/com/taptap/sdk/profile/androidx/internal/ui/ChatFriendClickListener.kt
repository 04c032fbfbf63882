/*
 * Handles a tap on the chat action of a user card. It submits a click tracking event for the
 * message button, asks the view model to start a chat with the card's user, and then hides the
 * host fragment if it is a user profile dialog.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.ui.IUserProfileDialogFragment

internal class ChatFriendClickListener(
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel,
    private val fragment: Fragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        DefaultTrackEvent.Builder("click")
            .page("user_card")
            .putCtx("has_follow_btn", "0")
            .putCtx("card_sdk_user_id", state.sdkUserId)
            .objectType("message_btn")
            .build()
            .submit()

        viewModel.chatFriend(userId = state.sdkUserId)
        (fragment as? IUserProfileDialogFragment)?.hide()
    }
}
