/*
 * Drives the two page-facing image handlers with a base64 data-URL argument built from a bundled
 * PNG: one writes the image into the shared media store and answers the page with a success flag,
 * the other writes it to a shareable file and opens the system share sheet. Robolectric's content
 * resolver shadow captures what is inserted and written, and the activity shadow records the
 * started chooser.
 */
package com.taptap.sdk.components.androidx

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.SaveImageHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.ShareImageHandler
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageHandlersTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
    private val png = File("src/main/res/drawable/ic_webview_close.png").readBytes()
    /**
     * The JSON carries the image as a data URL; NO_WRAP keeps the base64 on one line so the string
     * stays valid JSON.
     */
    private val argument = """{"image":"data:image/png;base64,${Base64.encodeToString(png, Base64.NO_WRAP)}"}"""

    @Test
    fun savesThePagesImageToTheGalleryAndAnswersThePage() {
        val handler = SaveImageHandler("saveImage", activity)
        // The save handler needs its permission launcher set before handle is called, and that
        // launcher is created from the activity.
        handler.setPermissionLauncher(handler.createPermissionLauncher(activity))
        val resolver = shadowOf(activity.contentResolver)
        // Robolectric's media provider gives the first image id 1.
        val saved = ByteArrayOutputStream()
        // Bytes written to that content URI land in this stream, so the saved image can be
        // compared byte for byte.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        val answers = mutableListOf<String>()

        handler.handle(argument) { answers += it }
        // An argument without an image must still answer the page, with success false; the answers
        // list keeps the order of the two calls.
        handler.handle("{}") { answers += it }

        assertArrayEquals(png, saved.toByteArray())
        assertEquals("image/png", resolver.insertStatements[0].contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(listOf("""{"success":true}""", """{"success":false}"""), answers)
    }

    @Test
    fun sharesThePagesImageThroughTheShareSheetAndReportsTheOutcome() {
        var shared: String? = null
        var failed: Throwable? = null
        // The two lambdas receive the shared content URI string on success and the error on
        // failure.
        val handler = ShareImageHandler("openImgShareWindow", activity, { shared = it }, { failed = it })

        handler.handle(argument) {}

        val uri = Uri.parse(shared)
        assertEquals("com.unity3d.player.tapsdk.fileprovider", uri.authority)
        // The handler starts a chooser that wraps the send intent, so the stream URI is read from
        // the inner intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(uri, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertArrayEquals(png, activity.contentResolver.openInputStream(uri)!!.readBytes())

        handler.handle("{}") {}
        // Missing image data reaches the failure callback as an IllegalArgumentException rather
        // than escaping handle.
        assertTrue(failed is IllegalArgumentException)
    }
}
