/*
 * Keeps three flags fed by lifecycle events and setFragmentVisible, and sends one page_view event
 * each time all three allow it. It must be added as a lifecycle observer, or ON_RESUME and
 * ON_PAUSE never arrive.
 */
package com.taptap.sdk.profile.androidx.internal.track.tracker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent

/**
 * Reports the page's exposure once while it is resumed and visible; a pause lets the next resume
 * report it again.
 */
internal class PageTracker(
    private val page: String,
    private val ctxMap: Map<String, String>,
) : LifecycleEventObserver {

    private var hasReported = false

    private var isResumed = false

    /**
     * Visible unless the fragment was hidden through [setFragmentVisible].
     */
    private var isVisible = true

    private fun updateVisibilityAndReport() {
        // For example, resuming while hidden sends nothing, and a later setFragmentVisible(true)
        // sends the event.
        if (isResumed && isVisible && !hasReported) {
            hasReported = true
            DefaultTrackEvent.Builder("page_view").page(page)
                .apply { ctxMap.forEach { (key, value) -> putCtx(key, value) } }
                .build()
                .submit()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isResumed = true
                updateVisibilityAndReport()
            }

            Lifecycle.Event.ON_PAUSE -> {
                isResumed = false
                hasReported = false
            }

            else -> {
                // ignore...
            }
        }
    }

    fun setFragmentVisible(visible: Boolean) {
        isVisible = visible
        // Hiding clears the flag, so showing the fragment again reports a new view.
        if (!visible) hasReported = false
        updateVisibilityAndReport()
    }

    /**
     * Returns to the start state. Nothing reports until the next ON_RESUME, even while visible.
     */
    fun reset() {
        hasReported = false
        isResumed = false
        isVisible = true
    }
}
