/*
 * Defines the size part of the drawable DSL. Its builder applies width and height in build.
 */
package com.taptap.sdk.components.androidx.kdrawable.size

import android.graphics.drawable.GradientDrawable

/**
 * Intrinsic size in pixels.
 */
interface KSize {
    val target: GradientDrawable
    var width: Int
    var height: Int
}

internal class KSizeBuilder(override val target: GradientDrawable) : KSize {
    /**
     * A dimension left unset passes -1, which Drawable uses to mean no intrinsic size.
     */
    override var width = -1
    override var height = -1

    fun build(): KSize {
        target.setSize(width, height)
        return this
    }
}
