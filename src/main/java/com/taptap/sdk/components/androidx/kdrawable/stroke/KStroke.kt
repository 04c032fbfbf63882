/*
 * Defines the stroke part of the drawable DSL. Its builder applies width and colour in build.
 */
package com.taptap.sdk.components.androidx.kdrawable.stroke

import android.graphics.drawable.GradientDrawable

interface KStroke {
    val target: GradientDrawable
    var width: Float
    var color: Int
}

internal class KStrokeBuilder(override val target: GradientDrawable) : KStroke {
    override var width = 0f
    override var color = 0

    fun build(): KStroke {
        // Width is truncated to whole pixels, so 1.7f draws a 1-pixel stroke.
        target.setStroke(width.toInt(), color)
        return this
    }
}
