package com.taptap.sdk.components.androidx.recyclerview

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

object RecyclerViewExtension {

    /**
     * Gives the list a vertical layout and a new [MultiTypeAdapter], and returns the adapter for
     * its item types to be registered.
     */
    fun RecyclerView.bind(): MultiTypeAdapter {
        layoutManager = LinearLayoutManager(context)
        return MultiTypeAdapter().also { adapter = it }
    }

    /**
     * Shows [items] in the adapter [bind] set.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun RecyclerView.update(items: List<Any>) {
        (adapter as MultiTypeAdapter).apply {
            this.items = items
            notifyDataSetChanged()
        }
    }
}
