package com.taptap.sdk.components.androidx.webview.jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.JSBridgeHandler
import com.taptap.sdk.kit.internal.TapLogger
import org.json.JSONObject

/**
 * The one object a page sees as `window.TapSDKBridge`. The page calls
 * `TapSDKBridge.call(feature, jsonArgument)`; a handler's answer comes back as
 * `window.onTapSDKBridgeResult(feature, jsonAnswer)`.
 */
internal class JSBridge(
    private val webView: WebView,
    private val handlers: Map<String, JSBridgeHandler>
) {

    private val main = Handler(Looper.getMainLooper())

    // The page calls in on a background thread; handlers run on the main thread.
    @JavascriptInterface
    fun call(feature: String, argument: String?) {
        main.post {
            val handler = handlers[feature]
            if (handler == null) {
                TapLogger.loge(TAG, "no handler for $feature")
                return@post
            }
            handler.handle(argument) { answer ->
                main.post {
                    webView.evaluateJavascript(
                        "window.$CALLBACK && window.$CALLBACK(${JSONObject.quote(feature)}, $answer)",
                        null
                    )
                }
            }
        }
    }

    companion object {
        const val NAME = "TapSDKBridge"
        const val CALLBACK = "onTapSDKBridgeResult"
        private const val TAG = "JSBridge"
    }
}
