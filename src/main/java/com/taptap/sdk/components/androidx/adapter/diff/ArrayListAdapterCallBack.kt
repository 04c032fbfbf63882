/*
 * Answers DiffUtil's questions about two lists of view models by asking the old item's SameModel
 * to compare itself with the new item's model. The same pair of positions drives identity, content
 * equality and change payload. When the old model is null, the items count as different and their
 * contents as changed.
 */
package com.taptap.sdk.components.androidx.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewModel
import com.taptap.sdk.components.androidx.adapter.core.SameModel

class ArrayListAdapterCallBack<VM : DefaultViewModel<out SameModel>>(
    oldItems: List<VM>,
    newItems: List<VM>
) :
    DiffUtil.Callback() {
    private val oldItems: List<VM>
    private val newItems: List<VM>
    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The new model is cast to SameModel, so it must be an instance of it.
        return oldItems[oldItemPosition].model?.isSameModelAs(newItems[newItemPosition].model as SameModel) ?: false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].model?.isContentTheSameAs(newItems[newItemPosition].model as SameModel) ?: false
    }

    /**
     * Falls back to DiffUtil's default payload, which is null, when the old model is null or gives
     * no payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return oldItems[oldItemPosition].model
            ?.getChangePayload(newItems[newItemPosition].model as SameModel) ?: super.getChangePayload(oldItemPosition, newItemPosition)
    }

    init {
        this.oldItems = oldItems
        this.newItems = newItems
    }
}
