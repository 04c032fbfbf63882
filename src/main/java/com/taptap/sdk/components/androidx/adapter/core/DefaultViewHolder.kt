package com.taptap.sdk.components.androidx.adapter.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the binders its row's init registered; each bind runs them in order with the payloads.
 */
class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binders = mutableListOf<(DefaultViewHolder, List<Any>) -> Unit>()

    fun onBindViewHolder(binder: (DefaultViewHolder, List<Any>) -> Unit) {
        binders += binder
    }

    internal fun bind(payloads: List<Any>) {
        binders.forEach { it(this, payloads) }
    }
}
