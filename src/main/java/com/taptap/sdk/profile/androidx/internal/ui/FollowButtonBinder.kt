/*
 * Binds a follow button list item by reading the follow button model stored in the item view's
 * tag. It then installs a click listener built from that model and the shared state, fragment and
 * view model. Last, it asks the state for the button's background, text colour and label.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel
import com.taptap.sdk.components.androidx.R as ComponentsR

internal class FollowButtonBinder(
    private val followButton: TextView,
    private val state: UserProfileState,
    private val fragment: Fragment,
    private val viewModel: UserProfileViewModel
) : Function2<DefaultViewHolder, List<Any>, Unit> {

    override fun invoke(holder: DefaultViewHolder, items: List<Any>) {
        val model = holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.FollowButton>
        // Returns without binding when the tag is missing, is not a ViewModel, or wraps a null
        // model, so the button keeps whatever it showed before.
        val data = model?.model ?: return

        holder.itemView.setOnClickListener(
            FollowButtonClickListener(
                data,
                state,
                fragment,
                viewModel
            )
        )
        followButton.background = state.getFollowButtonBackground(data,followButton.context)
        followButton.setTextColor(state.getFollowButtonTextColor(data,followButton.context))
        followButton.text = state.getFollowBtnText(data)
    }
}
