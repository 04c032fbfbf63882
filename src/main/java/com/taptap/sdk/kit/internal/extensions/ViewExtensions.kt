package com.taptap.sdk.kit.internal.extensions

import android.graphics.Outline
import android.os.SystemClock
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

/**
 * Clicks closer together than this are dropped by [setDebounceClickListener].
 */
private const val DEBOUNCE_INTERVAL_MS = 500L

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Calls [block] on a click, but not again within [DEBOUNCE_INTERVAL_MS] of the last handled one.
 */
fun View.setDebounceClickListener(block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= DEBOUNCE_INTERVAL_MS) {
            lastClick = now
            block(it)
        }
    }
}

/**
 * Clips the image to a circle.
 */
fun ImageView.applyCircleOutline() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}
