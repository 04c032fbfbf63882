/*
 * Reports whether the device runs Android 7.0 (API 24) or newer; the value is read on each access.
 */
package com.taptap.sdk.components.androidx.kdrawable.utils

import android.os.Build

object VersionUtil {
    val isAtLeastN: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
