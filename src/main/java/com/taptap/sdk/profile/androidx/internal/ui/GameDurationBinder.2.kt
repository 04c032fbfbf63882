package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.R as ComponentsR

internal class GameDurationBinder(
    private val labelText: TextView,
    private val valueText: TextView
) : Function2<DefaultViewHolder, List<Any>, Unit> {

    override fun invoke(holder: DefaultViewHolder, items: List<Any>) {
        // A missing tag or a null model leaves both texts showing whatever the last bind set.
        val model =
            holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.GameDuration>
        val data = model?.model ?: return
        // Label and value are shown exactly as given, with no formatting.
        labelText.text = data.label
        valueText.text = data.value
    }
}
