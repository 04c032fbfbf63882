package com.taptap.sdk.components.androidx.webview

import android.content.Context
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import com.taptap.sdk.components.androidx.webview.client.CompositeChromeClient
import com.taptap.sdk.components.androidx.webview.client.CompositeWebViewClient
import com.taptap.sdk.components.androidx.webview.inteceptor.Interceptor
import com.taptap.sdk.components.androidx.webview.jsbridge.JSBridge
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.JSBridgeHandler

/**
 * Builds the SDK's WebView: `create(context)`, the settings wanted, then `build()`.
 */
object TapSDKWebViewFactory {

    fun create(context: Context): Builder = Builder(WebView(context))

    class Builder internal constructor(private val webView: WebView) {

        private val handlers = linkedMapOf<String, JSBridgeHandler>()

        fun applyTapSDKBasicSettings(): Builder = apply {
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = false
                useWideViewPort = true
                loadWithOverviewMode = true
            }
        }

        /** Links the page opens go through [chain]; see CompositeWebViewClient. */
        fun withDefaultWebViewClient(chain: Interceptor.Chain): Builder = apply {
            webView.webViewClient = CompositeWebViewClient(chain)
        }

        fun withDefaultWebChromeClient(): Builder = apply {
            webView.webChromeClient = CompositeChromeClient()
        }

        /** Sets each of [cookies] as "name=value" for [host]. */
        fun withCookies(host: String, cookies: Map<String, String>): Builder = apply {
            val manager = CookieManager.getInstance()
            manager.setAcceptCookie(true)
            cookies.forEach { (name, value) -> manager.setCookie(host, "$name=$value") }
        }

        fun withWebContentsDebuggingEnabled(enabled: Boolean): Builder = apply {
            WebView.setWebContentsDebuggingEnabled(enabled)
        }

        /** The page reaches [handler] under its feature name; a later handler for the same name wins. */
        fun registerJSBridgeHandler(handler: JSBridgeHandler): Builder = apply {
            handlers[handler.feature] = handler
        }

        fun build(): WebView {
            webView.addJavascriptInterface(JSBridge(webView, handlers.toMap()), JSBridge.NAME)
            return webView
        }
    }

    object Cleaner {

        /** Stops the page and drops it and the bridge; the WebView itself stays usable. */
        fun cleanup(webView: WebView) {
            webView.stopLoading()
            webView.removeJavascriptInterface(JSBridge.NAME)
            webView.loadUrl("about:blank")
            webView.clearHistory()
        }

        /** Takes the WebView out of its parent and destroys it. */
        fun destroy(webView: WebView) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }
}
