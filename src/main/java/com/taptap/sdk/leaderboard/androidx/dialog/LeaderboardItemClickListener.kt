/*
 * Handles a tap on a leaderboard option. It reports a click tracking event with the current
 * category name and the chosen leaderboard name, then tells the fragment's view model about the
 * new selection. It then forwards the choice to the optional leaderboard callback and hides the
 * dialog.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.view.View

import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.leaderboard.androidx.data.RankState
import com.taptap.sdk.leaderboard.event.DefaultTrackEvent
import com.taptap.sdk.profile.internal.extension.uiStyle

internal class LeaderboardItemClickListener(
    private val holder: DefaultViewHolder,
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
) : View.OnClickListener {
    /**
     * The row's data is read from the holder tag at click time, so a recycled holder reports the
     * item it currently shows. A missing model stops the handler before any side effect.
     */
    override fun onClick(v: View) {
        val itemView = holder.itemView
        // 从ViewHolder的tag中获取数据项
        val leaderboard =
            (itemView.getTag(R.id.adapter_item) as? ViewModel<*>)?.model as RankState.Group.Leaderboard?
                ?: return
        val state = fragment.viewModel.rankState.value
        // The category name comes from the currently selected group and falls back to an empty
        // string when no group is selected.
        val categoryName = state.curSelectedGroup?.name ?: ""
        val pageName = "user_card"
        val elementOid = "leader_board_switch"
        DefaultTrackEvent.Builder("click")
            .objectType(elementOid)
            .page(pageName)
            .putCtx(
                "card_sdk_user_id",
                fragment.filterArguments.sdkUserId
            )
            .putCtx(
                "ui_style_type",
                uiStyle
            )
            .putExtras("leader_board_first_class_name", categoryName)
            .putExtras("leader_board_second_class_name", leaderboard.name)
            .build()
            .submit()

        // 通知ViewModel选中新排行榜
        fragment.viewModel.onLeaderboardSelected(leaderboard.id)

        fragment.leaderboardCallback?.onLeaderboardChange(
            leaderboard.id,
            leaderboard.name,
            leaderboard.rank,
            leaderboard.rankDisplay
        )

        fragment.hide()
    }
}
