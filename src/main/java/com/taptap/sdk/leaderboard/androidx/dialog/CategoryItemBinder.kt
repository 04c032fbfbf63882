/*
 * Binds one filter category row: reads the RankState.Group behind the holder and shows its name,
 * with bold text and a visible indicator when it is selected.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewHolder
import com.taptap.sdk.components.androidx.adapter.core.ViewModel
import com.taptap.sdk.leaderboard.androidx.data.RankState

internal class CategoryItemBinder(
    private val tvCategoryName: TextView,
    private val selectedIndicator: View
) :
    (DefaultViewHolder, List<Any?>) -> Unit {
    /**
     * Payloads are ignored, so every bind redraws the whole row. The method returns early when the
     * tag holds no ViewModel or its model is null.
     */
    override fun invoke(
        holder: DefaultViewHolder,
        payloads: List<Any?>
    ) {
        // 从ViewHolder的tag中获取数据项
        val item = (holder.itemView.getTag(R.id.adapter_item) as? ViewModel<*>)?.model as RankState.Group?
            ?: return

        // Setting isSelected lets the state list background from StateDrawableInit switch to its
        // gray selected drawable.
        holder.itemView.isSelected = item.isSelected
        tvCategoryName.text = item.name

        tvCategoryName.typeface = if (item.isSelected) {
            Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        selectedIndicator.visibility = if (item.isSelected) View.VISIBLE else View.GONE
    }
}
