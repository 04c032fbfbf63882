package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable

internal class CloseButtonBackgroundShape(
    private val context: Context
) : Function1<KGradientDrawable, Unit> {

    /**
     * The close button's stroke and corners set the same width, colour and radius as the follow
     * button's.
     */
    override fun invoke(shapeDrawable: KGradientDrawable) {
        shapeDrawable.stroke(CloseButtonBackgroundStroke(context))
        shapeDrawable.corners(CloseButtonBackgroundCorners)
    }
}
