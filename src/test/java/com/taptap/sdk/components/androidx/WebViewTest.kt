/*
 * Builds one WebView through the SDK factory's chained setup, with settings, a client backed by an
 * interceptor chain, cookies and four bridge handlers, and checks what a page would see. The page
 * side is simulated by calling the JSBridge object the shadow holds as a JavaScript interface,
 * then idling the main looper so the handler's answer is evaluated as script. Other tests drive
 * the clients' callbacks directly to check link routing and the progress wrapper with its close
 * button and teardown.
 */
package com.taptap.sdk.components.androidx

import android.app.Activity
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.ProgressBar
import com.taptap.sdk.components.androidx.webview.TapSDKWebViewFactory
import com.taptap.sdk.components.androidx.webview.TapSDKWebViewProgress
import com.taptap.sdk.components.androidx.webview.inteceptor.DefaultInterceptor
import com.taptap.sdk.components.androidx.webview.inteceptor.RealChain
import com.taptap.sdk.components.androidx.webview.jsbridge.JSBridge
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.NativeCloseHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.OpenUserProfileDialogHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.TapSdkCommonParamsHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.TapSdkEnvHandler
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The client id, region and screen orientation here are echoed back by the env and
     * common-params handlers.
     */
    private val options = TapTapSdkOptions(clientId = "cid", region = RegionType.GLOBAL, screenOrientation = 1)
    private var closeShown: Boolean? = null
    private var profileOpened: String? = null

    // Built as the leaderboard screen builds it.
    private val webView = TapSDKWebViewFactory.create(app)
        .applyTapSDKBasicSettings()
        .withDefaultWebViewClient(RealChain(listOf(DefaultInterceptor())))
        .withDefaultWebChromeClient()
        .withCookies("https://www.web-host.example/", hashMapOf("skip_captcha" to "1"))
        .withWebContentsDebuggingEnabled(false)
        .registerJSBridgeHandler(NativeCloseHandler("showNativeClose", app) { closeShown = it })
        .registerJSBridgeHandler(OpenUserProfileDialogHandler("openTapUserCard", app) { profileOpened = it })
        .registerJSBridgeHandler(TapSdkEnvHandler("tapEnv", app, options, true))
        .registerJSBridgeHandler(TapSdkCommonParamsHandler("getCommonParams", app, options, """{"kid":"k1"}"""))
        .build()
    /**
     * The Robolectric shadow exposes the registered interfaces, the clients, and the last loaded
     * URL and evaluated script.
     */
    private val shadow = shadowOf(webView)

    /**
     * A minimal request for feeding the client's callbacks; only the URL matters to the checks,
     * and it reports itself as a sub-frame request.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageCallsHandlersByFeatureAndGetsTheirAnswers() {
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("skip_captcha=1", CookieManager.getInstance().getCookie("https://www.web-host.example/"))
        val bridge = shadow.getJavascriptInterface(JSBridge.NAME) as JSBridge
        // Answers are delivered on the main looper, so the helper idles it before reading the last
        // evaluated script.
        fun call(feature: String, argument: String? = null): String? {
            bridge.call(feature, argument)
            shadowOf(getMainLooper()).idle()
            return shadow.lastEvaluatedJavascript
        }

        // The answer is a guarded call to the page's result function with the feature name and a
        // JSON object built from the options and the share flag.
        assertEquals(
            """window.onTapSDKBridgeResult && window.onTapSDKBridgeResult("tapEnv", """ +
                """{"region":"GLOBAL","screenOrientation":1,"shareAvailable":true})""",
            call("tapEnv")
        )
        val params = call("getCommonParams")!!
        // The string given as the handler's fourth argument comes back as the accessToken value,
        // embedded as an escaped JSON string rather than a nested object.
        assertTrue(params, params.contains(""""clientId":"cid"""") && params.contains(""""accessToken":"{\"kid\":\"k1\"}""""))
        call("showNativeClose", """{"show":true}""")
        assertEquals(true, closeShown)
        call("openTapUserCard", """{"openId":"p1"}""")
        assertEquals("p1", profileOpened)
    }

    @Test
    fun webLinksStayInTheWebViewAndOthersGoToAnIntent() {
        // An https link returns false, so the WebView loads it itself and no activity starts.
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, request("https://www.web-host.example/rank")))
        assertNull(shadowOf(app).nextStartedActivity)
        // A non-web scheme returns true and is handed to a started activity whose data is the
        // original URL.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, request("market://details?id=game")))
        assertEquals("market://details?id=game", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun progressBarFollowsThePageAndCloseButtonAppearsOnError() {
        // The kit's global context is set before wrapping so the progress wrapper has a context to
        // work with.
        TapTapKit.context = app
        var closed = false
        val container = TapSDKWebViewProgress.wrapWithProgressBar(app, webView, { closed = true }, true)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(container)
        // Child 0 of the container is the WebView; the bar and the close button follow in that
        // order.
        val bar = container.getChildAt(1) as ProgressBar
        val close = container.getChildAt(2) as ImageView

        shadow.webChromeClient.onProgressChanged(webView, 30)
        assertEquals(30, bar.progress)
        shadow.webChromeClient.onProgressChanged(webView, 100)
        // At 100 the bar is hidden after a short delay, so the looper is advanced 200 ms before
        // checking.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, bar.visibility)

        assertEquals(View.GONE, close.visibility)
        // A received error, here a sub-frame one with a null error, reveals the close button,
        // whose click then calls the close lambda.
        shadow.webViewClient.onReceivedError(webView, request("https://www.web-host.example/"), null)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(closed)

        // cleanup blanks the page and unregisters the bridge while keeping the WebView; destroy
        // then destroys it and detaches it from the container.
        container.cleanup()
        assertEquals("about:blank", shadow.lastLoadedUrl)
        assertNull(shadow.getJavascriptInterface(JSBridge.NAME))
        container.destroy()
        assertTrue(shadow.wasDestroyCalled())
        assertNull(webView.parent)
    }
}
