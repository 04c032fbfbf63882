/*
 * Fades one colour over a view by setting a two-stop GradientDrawable as its foreground, which
 * replaces any foreground the view already had.
 */
package com.taptap.sdk.common.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt

object GradientOverlayUtils {

    enum class GradientDirection(val orientation: GradientDrawable.Orientation) {
        TOP_TO_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
    }

    /**
     * Lays a gradient of [color] over [view], from [startAlpha] to [endAlpha] (0 to 1) in
     * [direction], with corners of [cornerRadius] pixels.
     */
    fun addGradientOverlay(
        view: View,
        @ColorInt color: Int,
        startAlpha: Float,
        endAlpha: Float,
        direction: GradientDirection,
        cornerRadius: Int
    ) {
        view.foreground = GradientDrawable(direction.orientation, intArrayOf(withAlpha(color, startAlpha), withAlpha(color, endAlpha))).apply {
            this.cornerRadius = cornerRadius.toFloat()
        }
    }

    /**
     * Scales alpha from 0..1 to 0..255 by truncation and keeps only the RGB of color, dropping its
     * own alpha. For example, 0.5 gives 127.
     */
    private fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
