package com.taptap.sdk.components.androidx.kdrawable.corners

import android.graphics.drawable.GradientDrawable

/**
 * Corner radii in pixels; a corner left unset takes [radius].
 */
interface KCorners {
    val target: GradientDrawable
    var radius: Float
    var topLeft: Float
    var topRight: Float
    var bottomLeft: Float
    var bottomRight: Float
}
