/*
 * Reads the category model bound to the clicked row's view tag and passes its id to
 * onCategorySelected on the fragment's view model. That call produces a new RankState that marks
 * that group and lists its leaderboards.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.view.View

import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.leaderboard.androidx.data.RankState

/**
 * Selects the tapped category, so the right list shows its leaderboards.
 */
internal class CategoryItemClickListener(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
    private val holder: DefaultViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A row with no bound model is ignored.
        val group = (holder.itemView.getTag(R.id.adapter_item) as? ViewModel<*>)?.model as RankState.Group?
            ?: return
        fragment.viewModel.onCategorySelected(group.id)
    }
}
