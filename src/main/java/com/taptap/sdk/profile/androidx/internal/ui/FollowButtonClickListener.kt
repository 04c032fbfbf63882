/*
 * Handles taps on the follow button of a user card and picks one of three outcomes from the
 * button's flags. Deleted, deactivated or own accounts close the host activity. A user who is not
 * yet followed is followed at once. A followed user gets a dialog whose delegate carries an
 * unfollow action. Each branch submits its own click event to tracking.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.dialog.CommonDialogFragment
import com.taptap.sdk.kit.internal.utils.getDp
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

internal class FollowButtonClickListener(
    private val button: UserProfileState.FollowButton,
    private val state: UserProfileState,
    private val fragment: Fragment,
    private val viewModel: UserProfileViewModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        // These three flags are checked before isFollowing, so a deleted account that is still
        // marked as followed closes the card instead of opening the unfollow dialog.
        if (button.isDeleted || button.isDeactivated || button.isSelf) {
            DefaultTrackEvent.Builder("click")
                .page("user_card")
                .putCtx("has_follow_btn", "0")
                .putCtx("card_sdk_user_id", state.sdkUserId)
                .objectType("user_card_close_button")
                .build()
                .submit()

            // Finishes the whole host activity, not only this fragment; requireActivity throws if
            // the fragment is detached.
            fragment.requireActivity().finish()
        } else {
            if (!button.isFollowing) {
                viewModel.follow(userId = state.sdkUserId)

                DefaultTrackEvent.Builder("click")
                    .page("user_card")
                    .putCtx("has_follow_btn", "1")
                    .putCtx("card_sdk_user_id", state.sdkUserId)
                    .objectType("follow_btn")
                    .build()
                    .submit()
            } else {
                // The unfollow is not sent here, because UnfollowFromFollowButtonAction calls
                // viewModel.unfollow only when the delegate invokes it. The dialog uses the parent
                // fragment manager and is 300 dp wide, converted to pixels.
                val dialog: CommonDialogFragment =
                    CommonDialogFragment.Builder(fragment.parentFragmentManager)
                        .setDelegate(UnfollowDelegate(UnfollowFromFollowButtonAction(viewModel, state)))
                        .putExtras("user_follow_dialog_user_id", state.sdkUserId)
                        .putExtras("user_follow_dialog_page", "user_card")
                        .setWidth(getDp(300).toInt())
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .build()

                dialog.show()

                DefaultTrackEvent.Builder("click")
                    .page("user_card")
                    .putCtx("has_follow_btn", "0")
                    .putCtx("card_sdk_user_id", state.sdkUserId)
                    .objectType("not_follow_btn")
                    .build()
                    .submit()
            }
        }
    }
}
