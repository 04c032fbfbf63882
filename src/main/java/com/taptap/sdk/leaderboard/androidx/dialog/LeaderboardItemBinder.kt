/*
 * Binds one leaderboard option row: reads the RankState.Group.Leaderboard behind the holder and
 * shows its name. The selected option is marked with bold text and a visible radio image.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.leaderboard.androidx.data.RankState

internal class LeaderboardItemBinder(
    private val tvOptionName: TextView,
    private val radioButton: ImageView
) :
    (DefaultViewHolder, List<Any?>) -> Unit {
    /**
     * Payloads are ignored, so each bind redraws the row. It returns early when no ViewModel or
     * model is found. Unlike the category binder, it leaves itemView.isSelected untouched.
     */
    override fun invoke(
        holder: DefaultViewHolder,
        payloads: List<Any?>
    ) {
        // 从ViewHolder的tag中获取数据项
        val item = (holder.itemView.getTag(R.id.adapter_item) as? ViewModel<*>)?.model as RankState.Group.Leaderboard?
            ?: return

        tvOptionName.text = item.name
        tvOptionName.typeface = if (item.isSelected) {
            Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        radioButton.visibility = if (item.isSelected) View.VISIBLE else View.GONE
    }
}
