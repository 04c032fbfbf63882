package com.taptap.sdk.components.androidx.kdrawable.shape

import android.graphics.drawable.GradientDrawable

/**
 * A shape and the [GradientDrawable] constant it stands for.
 */
enum class KShape(val raw: Int) {
    Rectangle(GradientDrawable.RECTANGLE),
}
