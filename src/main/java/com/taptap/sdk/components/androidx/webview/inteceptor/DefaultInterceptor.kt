package com.taptap.sdk.components.androidx.webview.inteceptor

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.taptap.sdk.kit.internal.TapLogger

/**
 * Web pages stay in the WebView; any other link (a store, a phone number, an app) is handed to
 * the app that opens it, or dropped when none does.
 */
class DefaultInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain, view: WebView, url: Uri): Boolean {
        if (url.scheme in WEB_SCHEMES) {
            return chain.proceed(view, url)
        }
        try {
            // The WebView may be built on the application context, which needs a new task.
            view.context.startActivity(Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            TapLogger.loge(TAG, "no app opens $url", e)
        }
        return true
    }

    private companion object {
        const val TAG = "DefaultInterceptor"
        val WEB_SCHEMES = setOf("http", "https")
    }
}
