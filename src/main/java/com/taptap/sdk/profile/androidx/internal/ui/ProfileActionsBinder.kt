/*
 * Wires the chat, invite and unfollow buttons of a user card's action row to their click
 * listeners. Each listener receives the same fragment, state and view model that the binder was
 * built with, so all three act on the card's sdkUserId.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class ProfileActionsBinder(
    private val fragment: Fragment,
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel
) : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        // Each container must be a LinearLayout in the row layout; a missing id or another view
        // type makes the cast throw.
        val chatButton = holder.itemView.findViewById<View>(R.id.profile_chat_container) as LinearLayout
        val inviteButton = holder.itemView.findViewById<View>(R.id.profile_invite_container) as LinearLayout
        val unfollowButton = holder.itemView.findViewById<View>(R.id.profile_unfollow_container) as LinearLayout

        unfollowButton.setDebounceClickListener(
            block = UnfollowDialogClickListener(
                fragment = fragment,
                state = state,
                viewModel = viewModel
            )
        )

        inviteButton.setDebounceClickListener(
            block = InviteGameClickListener(
                state = state,
                viewModel = viewModel,
                fragment = fragment
            )
        )

        chatButton.setDebounceClickListener(
            block = ChatFriendClickListener(
                state = state,
                viewModel = viewModel,
                fragment = fragment,
            )
        )
    }
}
