package com.taptap.sdk.kit.internal.utils

import android.content.res.Resources

/**
 * Converts [dp] to pixels for the current display.
 */
fun getDp(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * Like [getDp], rounded to whole pixels.
 */
fun getDip(dp: Int): Int = (getDp(dp) + 0.5f).toInt()
