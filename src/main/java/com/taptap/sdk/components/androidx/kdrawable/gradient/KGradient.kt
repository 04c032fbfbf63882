/*
 * Defines the gradient part of the drawable DSL. Its builder copies orientation and colors onto
 * the target only when build runs.
 */
package com.taptap.sdk.components.androidx.kdrawable.gradient

import android.graphics.drawable.GradientDrawable

/**
 * A linear gradient across [colors] in the direction of [orientation].
 */
interface KGradient {
    val target: GradientDrawable
    var orientation: GradientDrawable.Orientation
    var colors: IntArray
}

internal class KGradientBuilder(override val target: GradientDrawable) : KGradient {
    override var orientation = GradientDrawable.Orientation.TOP_BOTTOM
    override var colors = intArrayOf()

    /**
     * Changes made after build do not reach the drawable.
     */
    fun build(): KGradient {
        target.orientation = orientation
        target.colors = colors
        return this
    }
}
