/*
 * Binds one achievement row of the user profile list. The binder finds the label, icon and value
 * views in the row and hands the holder a callback. That callback reads the row's Achievement
 * model from the item view's tag and fills those views from it.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.R as ComponentsR
import com.taptap.sdk.profile.R as ProfileR

internal class AchievementBinder : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        // Each cast throws if the row layout lacks the id, so the layout must contain all three
        // views.
        val label = holder.itemView.findViewById<View>(R.id.item_user_profile_achievement_label_text) as TextView
        val icon = holder.itemView.findViewById<View>(R.id.item_user_profile_achievement_icon) as ImageView
        val value = holder.itemView.findViewById<View>(R.id.item_user_profile_achievement_value_text) as TextView

        holder.onBindViewHolder(AchievementBindCallback(label, icon, value))
    }
}

internal class AchievementBindCallback(
    private val labelText: TextView,
    private val labelIcon: ImageView,
    private val valueText: TextView
) : Function2<DefaultViewHolder, List<Any>, Unit> {

    override fun invoke(holder: DefaultViewHolder, items: List<Any>) {
        val model =
            holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.Achievement>
        // Returns without changing the views when the tag holds no ViewModel or its model is null,
        // so the row keeps whatever it showed before.
        val data = model?.model ?: return
        labelText.text = data.label
        labelIcon.setImageResource(
            if (data.hasPlatinum) R.drawable.ic_achievement_platinum else ProfileR.drawable.ic_achievement
        )
        // Shows completed over total; for example, 12 and 30 give "12/30".
        valueText.text = "${data.achievementCompletedCount}/${data.achievementTotalCount}"
    }
}
