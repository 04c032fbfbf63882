package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * What [stateListDrawable]'s block may add. States match in the order they are added, so the
 * selected state goes before the default one.
 */
interface KStateListDrawable {
    val target: StateListDrawable

    fun selectedState(drawable: () -> Drawable)

    fun defaultState(drawable: () -> Drawable)
}

internal class KStateListDrawableBuilder(override val target: StateListDrawable) : KStateListDrawable {

    override fun selectedState(drawable: () -> Drawable) {
        target.addState(intArrayOf(android.R.attr.state_selected), drawable())
    }

    override fun defaultState(drawable: () -> Drawable) {
        target.addState(intArrayOf(), drawable())
    }

    fun build(): KStateListDrawable = this
}
