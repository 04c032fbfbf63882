package com.taptap.sdk.profile.androidx.internal.track.tracker

import android.graphics.Rect
import android.view.View
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

/**
 * Reports one element's exposure once while it is on screen, until [reset].
 */
internal class ElementTracker(
    private val view: View,
    private val page: String,
    private val objType: String,
    private val ctxMap: Map<String, String>,
    private val extraMap: Map<String, String>,
) {
    private var hasReported = false

    init {
        // An element registered after the page's own check (a row shown once its data arrived)
        // is checked when it is first laid out.
        view.post { checkVisibilityAndReport() }
    }

    fun checkVisibilityAndReport() {
        if (hasReported || !view.isShown || !view.getGlobalVisibleRect(Rect())) return
        hasReported = true
        DefaultTrackEvent.Builder("view").page(page).objectType(objType)
            .apply { ctxMap.forEach { (key, value) -> putCtx(key, value) } }
            .apply { extraMap.forEach { (key, value) -> putExtras(key, value) } }
            .build()
            .submit()
    }

    fun reset() {
        hasReported = false
    }
}
