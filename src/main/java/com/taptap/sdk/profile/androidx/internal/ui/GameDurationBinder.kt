package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.R

/**
 * Binds the game duration row. A missing or mistyped view makes the cast throw.
 */
internal class GameDurationBinder : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        val label = holder.itemView.findViewById<View>(R.id.item_user_profile_game_duration_label) as TextView
        val value = holder.itemView.findViewById<View>(R.id.item_user_profile_game_duration_value) as TextView
        // Filling the texts is left to GameDurationBindCallback.
        holder.onBindViewHolder(GameDurationBindCallback(label, value))
    }
}
