package com.taptap.sdk.kit.internal

import android.content.Context

/**
 * Holds the application context that TapTapSdk.init sets.
 */
object TapTapKit {
    lateinit var context: Context
}
