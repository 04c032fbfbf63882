/*
 * Collects a shared radius and per-corner radii, then build writes them to the target as one
 * cornerRadii array.
 */
package com.taptap.sdk.components.androidx.kdrawable.corners

import android.graphics.drawable.GradientDrawable

internal class KCornersBuilder(
    override val target: GradientDrawable
) : KCorners {

    override var radius = 0f
    override var topLeft = Float.NaN
    override var topRight = Float.NaN
    override var bottomLeft = Float.NaN
    override var bottomRight = Float.NaN

    /**
     * NaN and negative values fail the test and fall back to radius, so radius 8 with topLeft 16
     * gives 16,16,8,8,8,8,8,8.
     */
    internal fun orRadius(value: Float) = if (value >= 0) {
        value
    } else {
        radius
    }

    fun build(): KCorners {
        target.cornerRadii = floatArrayOf(
            orRadius(topLeft), orRadius(topLeft),
            orRadius(topRight), orRadius(topRight),
            orRadius(bottomRight), orRadius(bottomRight),
            orRadius(bottomLeft), orRadius(bottomLeft)
        )
        return this
    }
}
