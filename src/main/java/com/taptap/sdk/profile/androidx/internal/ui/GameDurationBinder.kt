/*
 * Binds a game duration row of the user profile list. The binder finds the label and value views,
 * and the callback it passes to the holder reads the GameDuration model from the item view's tag.
 * The callback then copies the model's label and value text into those views unchanged.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.view.View
import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.profile.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.R as ComponentsR

internal class GameDurationBinder : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        // The casts throw if the row layout lacks either id.
        val label = holder.itemView.findViewById<View>(R.id.item_user_profile_game_duration_label) as TextView
        val value = holder.itemView.findViewById<View>(R.id.item_user_profile_game_duration_value) as TextView
        holder.onBindViewHolder(GameDurationBindCallback(label, value))
    }
}

internal class GameDurationBindCallback(
    private val labelText: TextView,
    private val valueText: TextView
) : Function2<DefaultViewHolder, List<Any>, Unit> {

    override fun invoke(holder: DefaultViewHolder, items: List<Any>) {
        val model =
            holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.GameDuration>
        // When there is no model on the tag, the views keep their previous text.
        val data = model?.model ?: return
        labelText.text = data.label
        valueText.text = data.value
    }
}
