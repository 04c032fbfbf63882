/*
 * Binds the profile header item by reading the header model from the item view's tag. It loads the
 * background image, loads the avatar into a circular outline and sets the user name from the
 * state. Which background path runs depends on the state's average colour string. Every image load
 * uses a placeholder and no animation. The Glide paths need the fragment to be attached, because
 * requireContext throws otherwise.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taptap.sdk.common.utils.ColorUtils
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.extension.loadImageWithGradientOverlay
import com.taptap.sdk.components.androidx.widgets.RoundedImageView
import com.taptap.sdk.kit.internal.extensions.applyCircleOutline
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.components.androidx.R as ComponentsR

internal class HeaderBinder(
    private val state: UserProfileState,
    private val backgroundImage: RoundedImageView,
    private val fragment: Fragment,
    private val avatarImage: ImageView,
    private val tvUserName: TextView
) : Function2<DefaultViewHolder, List<Any>, Unit> {

    override fun invoke(holder: DefaultViewHolder, items: List<Any>) {
        val model = holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.Header>
        val data = model?.model ?: return
        // A non-empty average colour selects the gradient overlay load; an empty one falls back to
        // a plain Glide load with the same placeholder.
        if (state.backgroundAveColor.isNotEmpty()){
            // A leading 0x is stripped before parsing, so 0xFF3366 reaches parseColor as FF3366; a
            // null background URL is passed on as an empty string.
            backgroundImage.loadImageWithGradientOverlay(
                imageUrl = data.backgroundUrl ?: "",
                color = ColorUtils.parseColor(state.backgroundAveColor.removePrefix("0x")),
                requestOptions = RequestOptions()
                    .placeholder(R.drawable.ic_placeholder_user_profile_header)
                    .dontAnimate()
            )
        }else{
            Glide.with(fragment.requireContext()).load(data.backgroundUrl)
                .placeholder(R.drawable.ic_placeholder_user_profile_header)
                .dontAnimate().into(backgroundImage)
        }
        avatarImage.applyCircleOutline()
        // The avatar placeholder is also the error image, so a failed load still shows it.
        Glide.with(fragment.requireContext()).load(data.avatarUrl)
            .placeholder(R.drawable.ic_placeholder_avatar)
            .error(R.drawable.ic_placeholder_avatar)
            .dontAnimate().into(avatarImage)
        tvUserName.text = state.getUsernameText(data)
    }
}
