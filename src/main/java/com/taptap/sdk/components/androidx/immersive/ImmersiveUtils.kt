package com.taptap.sdk.components.androidx.immersive

import android.view.View
import android.view.Window

object ImmersiveUtils {

    /**
     * Makes [window] full screen: content under the system bars, which stay hidden until swiped in.
     */
    @Suppress("DEPRECATION")
    fun applyImmersiveSettings(window: Window) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
}
