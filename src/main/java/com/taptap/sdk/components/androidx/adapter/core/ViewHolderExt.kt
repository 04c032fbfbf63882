/*
 * Extension functions that read back objects stored in an item view's tags: the adapter, the
 * item's view model, its model and the RecyclerView. Each uses as?, so a missing tag or one of
 * another type yields null.
 */
package com.taptap.sdk.components.androidx.adapter.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taptap.sdk.components.androidx.R

/**
 * 获取 持有的 Adapter
 * */
inline fun <reified Adapter> RecyclerView.ViewHolder.getAdapter() =
    itemView.getTag(R.id.adapter) as? Adapter

/**
 * 获取 持有的 Item 的 Model 数据
 * */
fun <M> RecyclerView.ViewHolder.getModel() =
    (itemView.getTag(R.id.adapter_item) as? ViewModel<*>)?.model as? M

fun RecyclerView.ViewHolder.getRecyclerView() =
    itemView.getTag(R.id.adapter_recyclerView) as? RecyclerView

/**
 * Calls findViewById on every call; nothing is cached here.
 */
inline fun <reified T : View> RecyclerView.ViewHolder.getView(viewId: Int): T =
    itemView.findViewById<T>(viewId)

/**
 * 获取 持有的 Item 的 ViewModel 数据
 * */
inline fun <reified VM : ViewModel<*>> RecyclerView.ViewHolder.getViewModel() =
    itemView.getTag(R.id.adapter_item) as? VM
