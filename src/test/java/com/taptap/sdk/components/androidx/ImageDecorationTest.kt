/*
 * Checks image decoration on a real Robolectric activity: loading a file into an ImageView with a
 * coloured gradient laid over it as the foreground, then a window put into immersive mode and a
 * RoundedImageView that clips its drawing to rounded corners. The first test parses a colour,
 * copies a bundled PNG into the cache folder and waits for the asynchronous load to set the
 * foreground; the second captures the clip path the view hands its canvas and probes points
 * against it.
 */
package com.taptap.sdk.components.androidx

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Region
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.taptap.sdk.common.utils.ColorUtils
import com.taptap.sdk.components.androidx.extension.loadImageWithGradientOverlay
import com.taptap.sdk.components.androidx.immersive.ImmersiveUtils
import com.taptap.sdk.components.androidx.widgets.RoundedImageView
import com.taptap.sdk.idleUntil
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageDecorationTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun gradientOverlayLiesOverTheLoadedImageInTheProfilesColour() {
        // With a leading '#' and eight hex digits the first pair is read as alpha; the call below
        // passes six digits and no '#', and the overlay colours checked later treat that value as
        // opaque.
        assertEquals(Color.argb(0x80, 0xFF, 0x33, 0x66), ColorUtils.parseColor("#80FF3366"))
        val color = ColorUtils.parseColor("FF3366")
        val image = ImageView(activity).also { activity.setContentView(it) }
        val file = File(activity.cacheDir, "header.png")
        // The loader takes a real file path, so a resource PNG is copied from the source tree into
        // the activity's cache folder first.
        File("src/main/res/drawable/ic_webview_close.png").copyTo(file, overwrite = true)

        image.loadImageWithGradientOverlay(file.path, color, 8)
        // Loading finishes asynchronously and the foreground is set only once it has, so the test
        // waits on that.
        idleUntil { image.foreground != null }

        assertNotNull(image.drawable)
        val overlay = image.foreground as GradientDrawable
        // The overlay runs top to bottom from the colour at alpha 102 to the same colour opaque,
        // and the last argument of the load call becomes its corner radius.
        assertArrayEquals(intArrayOf(Color.argb(102, 0xFF, 0x33, 0x66), Color.rgb(0xFF, 0x33, 0x66)), overlay.colors)
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, overlay.orientation)
        assertEquals(8f, overlay.cornerRadius)
    }

    @Test
    fun immersiveWindowHidesTheBarsAndRoundedImageClipsItsCorners() {
        ImmersiveUtils.applyImmersiveSettings(activity.window)
        val hidden = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Masking with the three flags ignores any other visibility bits the window already
        // carries.
        assertEquals(hidden, activity.window.decorView.systemUiVisibility and hidden)

        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cornerRadius, "10px").build()
        val view = RoundedImageView(activity, attrs).apply {
            setImageDrawable(ColorDrawable(Color.RED))
            layout(0, 0, 100, 100)
        }
        val clip = Region()
        // The canvas subclass turns the path passed to clipPath into a Region bounded by the
        // 100x100 view, so points can be tested without rendering anything.
        view.draw(object : Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            override fun clipPath(path: Path): Boolean {
                clip.setPath(path, Region(0, 0, 100, 100))
                return true
            }
        })
        // With a 10px radius the top-left arc is centred at (10, 10); point (1, 1) lies about
        // 12.7px from that centre, outside the arc, while (50, 1) on the straight top edge and the
        // centre stay inside.
        assertFalse(clip.contains(1, 1))
        assertTrue(clip.contains(50, 1) && clip.contains(50, 50))
    }
}
