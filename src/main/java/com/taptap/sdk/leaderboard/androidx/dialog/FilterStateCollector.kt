/*
 * Receives each RankState and pushes it into both filter lists: computedGroups go to the left
 * adapter and computedLeaderboards to the right. Each entry is wrapped in a LayoutViewModel with
 * its own layout, holder init and exposure callback. Once both lists are updated, it may trigger
 * the fragment's height fix.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import com.taptap.sdk.components.androidx.adapter.core.LayoutViewModel
import com.taptap.sdk.components.androidx.adapter.diff.calculateDiff
import com.taptap.sdk.leaderboard.androidx.R
import com.taptap.sdk.leaderboard.androidx.data.RankState

import kotlinx.coroutines.flow.FlowCollector

internal class FilterStateCollector(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
) : FlowCollector<RankState> {
    override suspend fun emit(value: RankState) {

        // A new view model is built for every group on each emission, so the holder init and
        // exposure handlers are attached per item, not per adapter.
        fragment.leftCategoryAdapter.calculateDiff(value.computedGroups.map { group ->
            LayoutViewModel<RankState.Group>(R.layout.item_filter_category_selected, null).apply {
                model = group
                onCreateViewHolder(CategoryViewHolderInit(fragment))
                onExposure(CategoryExposure())
            }
        }
        )

        fragment.rightItemsAdapter.calculateDiff(value
            .computedLeaderboards.map { leaderboard ->
                LayoutViewModel<RankState.Group.Leaderboard>(R.layout.item_filter_leaderboard_selected, null).apply {
                    model = leaderboard
                    onCreateViewHolder(LeaderboardViewHolderInit(fragment))
                    onExposure(LeaderboardExposure())
                }
            })

        // Fix height after data loaded if needed
        if (AndroidxLeaderboardFilterDialogFragment.cachedRecyclerViewHeight == 0 && !fragment.isHeightFixed) {
            // Runs after both adapters have been given the new lists. It is skipped when a height
            // is already cached on the companion or when this fragment's isHeightFixed is true.
            fragment.fixViewHeightAfterDataLoaded()
        }

    }
}
