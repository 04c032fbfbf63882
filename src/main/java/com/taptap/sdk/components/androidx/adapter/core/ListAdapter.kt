package com.taptap.sdk.components.androidx.adapter.core

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.R

/**
 * Shows a list of [DefaultViewModel] rows. Each row view carries the adapter, its row and the
 * RecyclerView in the tags [R.id.adapter], [R.id.adapter_item] and [R.id.adapter_recyclerView].
 */
class ListAdapter : RecyclerView.Adapter<DefaultViewHolder>() {

    var items: List<DefaultViewModel<*>> = emptyList()
        internal set

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultViewHolder {
        val row = items.first { it.viewType == viewType }
        return DefaultViewHolder(row.createView(parent)).apply {
            itemView.setTag(R.id.adapter, this@ListAdapter)
            itemView.setTag(R.id.adapter_recyclerView, parent)
            row.init?.invoke(this)
        }
    }

    override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: DefaultViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.itemView.setTag(R.id.adapter_item, items[position])
        holder.bind(payloads)
    }

    override fun onViewAttachedToWindow(holder: DefaultViewHolder) {
        (holder.itemView.getTag(R.id.adapter_item) as? DefaultViewModel<*>)?.exposure?.invoke(holder)
    }
}

/**
 * Shows this adapter in [recyclerView], in a vertical list unless it already has a layout manager.
 */
fun ListAdapter.into(recyclerView: RecyclerView): ListAdapter {
    if (recyclerView.layoutManager == null) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }
    recyclerView.adapter = this
    return this
}
