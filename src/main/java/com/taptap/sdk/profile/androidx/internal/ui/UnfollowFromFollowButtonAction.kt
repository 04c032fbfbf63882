/*
 * Unfollows the card's user through the view model when invoked; FollowButtonClickListener hands
 * it to the dialog delegate for users who are already followed.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class UnfollowFromFollowButtonAction(
    private val viewModel: UserProfileViewModel,
    private val state: UserProfileState
) : () -> Unit {
    override fun invoke() {
        viewModel.unfollow(state.sdkUserId)
    }
}
