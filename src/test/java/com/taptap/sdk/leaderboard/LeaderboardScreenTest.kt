/*
 * Opens the leaderboard screen end to end: the public API starts a delegate activity, which the
 * test builds itself from the captured intent, then finds the activity's single WebView and waits
 * for it to load. The page is mimicked by calling the bridge object registered on that WebView and
 * reading the script evaluated in reply. Tests cover the URL loaded for each leaderboard id, every
 * bridge feature the page uses, and both close buttons, including the one shown after a failed
 * load. A replacement server and a signed-in player are set up before each test and torn down
 * after.
 */
package com.taptap.sdk.leaderboard

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.taptap.sdk.components.androidx.webview.jsbridge.JSBridge
import com.taptap.sdk.idleUntil
import com.taptap.sdk.signIn
import com.taptap.sdk.leaderboard.androidx.R
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.androidx.delegate.LeaderboardDelegateActivity
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardShareCallback
import com.taptap.sdk.profile.androidx.internal.delegate.UserProfileDelegateActivity
import com.taptap.sdk.server.ReplacementServer
import com.taptap.sdk.startSdk
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.joor.Reflect
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeaderboardScreenTest {

    private lateinit var server: ReplacementServer
    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun start() {
        // FileProvider keeps the first test's cache folder for the whole run; each test has its own.
        Reflect.onClass(FileProvider::class.java).get<HashMap<*, *>>("sCache").clear()
        server = startSdk()
        signIn(game)
    }

    @After
    fun stop() {
        // The share callback is held by the leaderboard object across tests, so it is cleared
        // before the next test runs.
        TapTapLeaderboard.setShareCallback(null)
        server.stop()
    }

    /** Opens the leaderboard as the game does and waits until its page loads. */
    private fun open(id: String): Pair<LeaderboardDelegateActivity, WebView> {
        TapTapLeaderboard.openLeaderboard(game, id, "public")
        // Robolectric records the started intent without launching it, so the delegate activity is
        // built from that intent by hand.
        val intent = shadowOf(game).nextStartedActivity
        val screen = Robolectric.buildActivity(LeaderboardDelegateActivity::class.java, intent).setup().get()
        val webView = views(screen.window.decorView).filterIsInstance<WebView>().single()
        // The page loads after the screen is set up, so the test waits until a URL has been
        // loaded.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        return screen to webView
    }

    /**
     * Walks the view tree depth first, parent before children, returning every view including the
     * root.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun bridge(webView: WebView, feature: String, argument: String?): String? {
        (shadowOf(webView).getJavascriptInterface(JSBridge.NAME) as JSBridge).call(feature, argument)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    /**
     * The progress wrapper is the WebView's parent, and its one ImageView is the close button
     * shown on load errors.
     */
    private fun progressClose(webView: WebView) = views(webView.parent as View).filterIsInstance<ImageView>().single()

    @Test
    fun loadsThePageTheServerGivesForEachLeaderboard() {
        // Each leaderboard id opens its own screen, and the page URL is built from the server URL,
        // the collection and that id.
        assertEquals("${server.url}/leaderboard/page/public/lb-score", shadowOf(open("lb-score").second).lastLoadedUrl)
        assertEquals("${server.url}/leaderboard/page/public/lb-speed", shadowOf(open("lb-speed").second).lastLoadedUrl)
    }

    @Test
    fun thePagesBridgeCallsWork() {
        val shared = mutableListOf<String>()
        TapTapLeaderboard.setShareCallback(object : TapTapLeaderboardShareCallback {
            override fun onShareSuccess(result: String) { shared += result }
            override fun onShareFailed(throwable: Throwable) { shared += "failed" }
        })
        val (screen, webView) = open("lb-score")
        val close = screen.findViewById<View>(R.id.leaderboardWebClose)

        // The page toggles the screen's own close button, which is separate from the progress
        // wrapper's.
        bridge(webView, "showNativeClose", """{"show":true}""")
        assertEquals(View.VISIBLE, close.visibility)
        bridge(webView, "showNativeClose", """{"show":false}""")
        assertEquals(View.GONE, close.visibility)

        // Only the bytes matter here: the share and save handlers must pass them through
        // unchanged.
        val png = byteArrayOf(-119, 80, 78, 71, 1, 2, 3)
        val image = """{"image":"data:image/png;base64,${Base64.encodeToString(png, Base64.NO_WRAP)}"}"""
        bridge(webView, "openImgShareWindow", image)
        // A successful share hands the game a content URI for the written file; a failure would
        // add the word failed instead.
        assertTrue(shared.toString(), shared.single().startsWith("content://"))

        bridge(webView, "openTapUserCard", """{"openId":"open-ada"}""")
        // The profile card is started from the application context, so its intent is read from the
        // application's shadow.
        val card = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserProfileDelegateActivity::class.java.name, card.component!!.className)
        assertTrue(card.extras.toString(), "open-ada" in card.extras.toString())

        assertTrue(bridge(webView, "tapEnv", null)!!.contains(""""shareAvailable":true"""))
        // Common params include the signed-in player's identifier.
        assertTrue(bridge(webView, "getCommonParams", null)!!.contains("local-player"))

        val saved = ByteArrayOutputStream()
        val resolver = shadowOf(screen.contentResolver)
        // Built the same way as an id appended to the images collection, so the first inserted
        // image writes into this stream.
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), saved)
        assertTrue(bridge(webView, "saveImage", image)!!.contains(""""success":true"""))
        assertArrayEquals(png, saved.toByteArray())

        // The close button was hidden above, so it is shown again before the click that finishes
        // the screen.
        bridge(webView, "showNativeClose", """{"show":true}""")
        close.performClick()
        assertTrue(screen.isFinishing)
        val (again, page) = open("lb-score")
        // A second screen is opened to check that the progress wrapper's close button finishes it
        // as well.
        progressClose(page).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun aFailedLoadShowsTheCloseButtonThatClosesTheScreen() {
        val (screen, webView) = open("lb-score")
        val close = progressClose(webView)
        assertEquals(View.GONE, close.visibility)
        // The failure is reported for a main-frame request at the loaded URL, as a real failed
        // page load would be.
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "host lookup"
        }
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(webView).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        webView.webViewClient.onReceivedError(webView, request, error)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(screen.isFinishing)
    }
}
