package com.taptap.sdk.common.utils

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtils {

    /**
     * Reads "RRGGBB" or "AARRGGBB", with or without a leading '#'.
     */
    @ColorInt
    fun parseColor(color: String): Int = Color.parseColor("#" + color.removePrefix("#"))
}
