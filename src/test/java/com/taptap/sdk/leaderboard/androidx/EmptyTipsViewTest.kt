/*
 * Checks under Robolectric that an EmptyTipsView given an Empty state becomes visible with its
 * icon, title and description filled in and the icon sized 140 by 112 dip, and that a Default
 * state then sets it to GONE.
 */
package com.taptap.sdk.leaderboard.androidx

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.leaderboard.androidx.components.EmptyTipsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmptyTipsViewTest {

    @Test
    fun emptyStateShowsTipsSizedForLandscapeAndDefaultHidesThem() {
        val app = RuntimeEnvironment.getApplication()
        val view = EmptyTipsView(app)
        view.setState(EmptyTipsView.State.Empty(R.drawable.ic_webview_close, "No ranks", "Play first", 1))

        val icon = view.findViewById<ImageView>(R.id.ivEmptyIcon)
        val title = view.findViewById<TextView>(R.id.tvEmptyTitle)
        assertEquals(View.VISIBLE, view.visibility)
        assertNotNull(icon.drawable)
        // Width and height are compared as one list, so a failure shows both values at once.
        assertEquals(listOf(getDip(140), getDip(112)), listOf(icon.layoutParams.width, icon.layoutParams.height))
        assertEquals("No ranks", title.text.toString())
        assertEquals("Play first", view.findViewById<TextView>(R.id.tvEmptyDescription).text.toString())
        // The title is expected at 14 sp, which is 14 times scaledDensity in pixels, the unit
        // TextView.getTextSize reports.
        assertEquals(14f * app.resources.displayMetrics.scaledDensity, title.textSize)

        view.setState(EmptyTipsView.State.Default(1))
        assertEquals(View.GONE, view.visibility)
    }
}
