package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable

internal class FollowBackgroundShapeTwo(
    private val context: Context
) : Function1<KGradientDrawable, Unit> {

    /**
     * Uses the Two stroke and corners, which set the same width, colour and radius.
     */
    override fun invoke(shapeDrawable: KGradientDrawable) {
        shapeDrawable.stroke(FollowBackgroundStrokeTwo(context))
        shapeDrawable.corners(FollowBackgroundCornersTwo)
    }
}
