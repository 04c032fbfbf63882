/*
 * Forwards dp values to the kit's getDp and getDip helpers, returning Float and Int respectively.
 */
package com.taptap.sdk.base.utils.ui

import com.taptap.sdk.kit.internal.utils.getDip as dipOf
import com.taptap.sdk.kit.internal.utils.getDp as dpOf

object TapDensityUtils {
    fun getDp(dp: Int): Float = dpOf(dp)

    fun getDip(dp: Int): Int = dipOf(dp)
}
