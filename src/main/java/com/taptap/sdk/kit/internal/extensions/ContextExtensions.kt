/*
 * Display helpers. isLandscape and showToast read TapTapKit.context, so TapTapSdk.init must have
 * run first.
 */
package com.taptap.sdk.kit.internal.extensions

import android.content.res.Configuration
import android.content.res.Resources
import android.widget.Toast
import com.taptap.sdk.kit.internal.TapTapKit

/**
 * Converts this many dp to pixels for the current display.
 */
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density

/**
 * Follows the application context's current configuration.
 */
fun isLandscape(): Boolean =
    TapTapKit.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun showToast(message: String) {
    Toast.makeText(TapTapKit.context, message, Toast.LENGTH_SHORT).show()
}
