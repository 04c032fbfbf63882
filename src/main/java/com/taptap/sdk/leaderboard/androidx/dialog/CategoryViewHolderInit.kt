/*
 * Runs once for each created category view holder. It looks up the row's views and attaches the
 * click listener and state background. It then registers a CategoryItemBinder that reuses those
 * views on every bind.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.view.View
import android.widget.TextView

import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.kdrawable.stateListDrawable
import com.taptap.sdk.leaderboard.androidx.R

/**
 * 初始化
 */
internal class CategoryViewHolderInit(
    private val fragment: AndroidxLeaderboardFilterDialogFragment,
) : (DefaultViewHolder) -> Unit {
    override fun invoke(holder: DefaultViewHolder) {
        val selectedIndicator: View = holder.itemView.findViewById(R.id.selectedIndicator)
        val tvCategoryName: TextView = holder.itemView.findViewById(R.id.tvCategoryName)
        holder.itemView.setOnClickListener(CategoryItemClickListener(fragment, holder))

        // Each holder gets its own state list. Its selected state follows the itemView.isSelected
        // value that the binder sets.
        holder.itemView.background = stateListDrawable(StateDrawableInit(fragment))
        holder.onBindViewHolder(CategoryItemBinder(tvCategoryName, selectedIndicator))
    }
}
