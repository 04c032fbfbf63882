/*
 * Stroke block for the close button background that sets a width of 1 converted with toPx and a
 * gray colour resolved from the resource through the held context.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.taptap.sdk.common.R
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStroke
import com.taptap.sdk.kit.internal.extensions.toPx

internal class CloseButtonBackgroundStroke(
    private val context: Context
) : Function1<KStroke, Unit> {

    override fun invoke(stroke: KStroke) {
        stroke.width = 1f.toPx()
        stroke.color = ContextCompat.getColor(context, R.color.tap_sdk_common_gray_01)
    }
}
