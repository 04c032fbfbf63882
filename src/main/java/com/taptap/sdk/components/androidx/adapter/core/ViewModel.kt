package com.taptap.sdk.components.androidx.adapter.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * A row of a [ListAdapter]: the model it shows.
 */
interface ViewModel<M> {
    val model: M?
}

/**
 * A row with the steps the adapter runs for it: [onCreateViewHolder]'s init once per holder it
 * creates, [onExposure]'s block each time the row is shown.
 */
abstract class DefaultViewModel<M>(override var model: M?) : ViewModel<M> {

    internal var init: ((DefaultViewHolder) -> Unit)? = null

    internal var exposure: ((DefaultViewHolder) -> Unit)? = null

    /**
     * Rows with the same type share view holders.
     */
    abstract val viewType: Int

    abstract fun createView(parent: ViewGroup): View

    fun onCreateViewHolder(init: (DefaultViewHolder) -> Unit) {
        this.init = init
    }

    fun onExposure(block: (DefaultViewHolder) -> Unit) {
        exposure = block
    }
}

/**
 * A row inflated from [layoutRes].
 */
class LayoutViewModel<M>(@LayoutRes private val layoutRes: Int, model: M?) : DefaultViewModel<M>(model) {

    override val viewType: Int get() = layoutRes

    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}
