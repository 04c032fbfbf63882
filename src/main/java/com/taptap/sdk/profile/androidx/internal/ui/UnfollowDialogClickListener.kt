/*
 * Handles a tap on the unfollow action of a user card. It opens a dialog whose delegate wraps
 * UnfollowFromDialogAction, then submits a click event for the unfollow button. The unfollow
 * request is not sent here; it runs only when the delegate invokes the action.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.dialog.CommonDialogFragment
import com.taptap.sdk.kit.internal.utils.getDp
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

internal class UnfollowDialogClickListener(
    private val fragment: Fragment,
    private val state: UserProfileState,
    private val viewModel: UserProfileViewModel
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The dialog is built on the parent fragment manager, 300 dp wide and as tall as its
        // content, and carries the user id and page name as extras.
        val dialog: CommonDialogFragment =
            CommonDialogFragment.Builder(fragment.parentFragmentManager)
                .setDelegate(UnfollowDelegate(UnfollowFromDialogAction(viewModel, state)))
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
