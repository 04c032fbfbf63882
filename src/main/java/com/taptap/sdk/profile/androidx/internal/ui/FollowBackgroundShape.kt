/*
 * Builds the follow button background by applying a stroke block made from the held context and
 * the shared corner block to a gradient drawable.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable

internal class FollowBackgroundShape(
    private val context: Context
) : Function1<KGradientDrawable, Unit> {

    override fun invoke(shapeDrawable: KGradientDrawable) {
        shapeDrawable.stroke(FollowBackgroundStroke(context))
        shapeDrawable.corners(FollowBackgroundCorners)
    }
}
