/*
 * Binds a leaderboard item: it takes the leaderboard model from the item view's tag, shows its
 * name as is, and asks the state for the rank text and its colour.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.widget.TextView
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.components.androidx.R as ComponentsR

internal class LeaderBoardBinder(
    private val rankNameText: TextView,
    private val rankText: TextView,
    private val state: UserProfileState
) : Function2<DefaultViewHolder, List<Any>, Unit> {

    override fun invoke(holder: DefaultViewHolder, items: List<Any>) {
        val model =
            holder.itemView.getTag(ComponentsR.id.adapter_item) as? ViewModel<UserProfileState.LeaderBoard>
        // Nothing is updated when the tag holds no leaderboard model.
        val data = model?.model ?: return
        rankNameText.text = data.leaderboardName
        rankText.text = state.getRankText(data)
        rankText.setTextColor(state.getRankTextColor(rankText.context, data))
    }
}
