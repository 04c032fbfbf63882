package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * mutate() on the new drawable keeps changes in init from reaching other drawables that share the
 * same constant state. A drawable with no constantState throws IllegalStateException.
 */
fun Drawable._copy(init: Drawable.() -> Unit): Drawable {
    return checkNotNull(constantState?.newDrawable()?.mutate()?.apply(init)) {
        "Required value was null."
    }
}

fun layerDrawable(vararg layers: Drawable): Drawable {
    return LayerDrawable(layers)
}

fun rippleDrawable(color: Int, content: Drawable, mask: Drawable? = null): Drawable =
    KRippleDrawableBuilder(color, content, mask).build().target

fun shapeDrawable(block: KGradientDrawable.() -> Unit): Drawable {
    return KGradientDrawableBuilder(GradientDrawable()).apply(block).build().target
}

fun stateListDrawable(block: KStateListDrawable.() -> Unit): Drawable =
    KStateListDrawableBuilder(StateListDrawable()).apply(block).build().target

/**
 * Tinted drawable, return the tinted drawable.
 *
 * This will not change the origin drawable.
 *
 * @param color The tint color.
 * @param drawable The drawable to tint.
 * @return The tinted drawable.
 */
fun tintDrawable(@ColorInt color: Int, drawable: Drawable?): Drawable? {
    // The tint goes on the copy, so the drawable passed in is left unchanged. A null drawable
    // returns null.
    return drawable?._copy {}?.also { DrawableCompat.setTint(it, color) }
}
