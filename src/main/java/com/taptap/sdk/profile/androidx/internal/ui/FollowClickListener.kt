/*
 * Click listener that keeps a follow button model together with the profile state, fragment and
 * view model it was created with.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class FollowClickListener(
    private val button: UserProfileState.FollowButton,
    private val state: UserProfileState,
    private val fragment: Fragment,
    private val viewModel: UserProfileViewModel
) : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
