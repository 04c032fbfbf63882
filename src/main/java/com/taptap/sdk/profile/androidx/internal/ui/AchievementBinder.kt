package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.R

/**
 * Binds the achievement row's label, icon and value. A missing or mistyped view makes its cast
 * throw.
 */
internal class AchievementBinder : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        val label = holder.itemView.findViewById<View>(R.id.item_user_profile_achievement_label_text) as TextView
        val icon = holder.itemView.findViewById<View>(R.id.item_user_profile_achievement_icon) as ImageView
        val value = holder.itemView.findViewById<View>(R.id.item_user_profile_achievement_value_text) as TextView

        // Setting the views' content is left to AchievementBindCallback, which receives all three
        // views.
        holder.onBindViewHolder(AchievementBindCallback(label, icon, value))
    }
}
