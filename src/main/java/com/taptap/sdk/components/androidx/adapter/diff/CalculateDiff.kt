package com.taptap.sdk.components.androidx.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import com.taptap.sdk.components.androidx.adapter.core.DefaultViewModel
import com.taptap.sdk.components.androidx.adapter.core.ListAdapter
import com.taptap.sdk.components.androidx.adapter.core.SameModel

/**
 * Replaces the adapter's rows with [newItems] and tells it only what the models say changed. A
 * null adapter does nothing.
 */
@Suppress("UNCHECKED_CAST")
fun <VM : DefaultViewModel<out SameModel>> ListAdapter?.calculateDiff(newItems: List<VM>) {
    val adapter = this ?: return
    val result = DiffUtil.calculateDiff(ArrayListAdapterCallBack(adapter.items as List<VM>, newItems))
    adapter.items = newItems
    result.dispatchUpdatesTo(adapter)
}
