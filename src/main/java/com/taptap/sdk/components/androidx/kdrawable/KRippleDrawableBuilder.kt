/*
 * Wraps a RippleDrawable made from one ripple colour, a content drawable and an optional mask.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

internal class KRippleDrawableBuilder(color: Int, content: Drawable, mask: Drawable?) {

    val target = RippleDrawable(ColorStateList.valueOf(color), content, mask)

    /**
     * Returns itself, because target is already complete at construction.
     */
    fun build(): KRippleDrawableBuilder = this
}
