package com.taptap.sdk.components.androidx.webview.inteceptor

import android.net.Uri
import android.webkit.WebView

/**
 * One step in deciding where a link that a page opens goes.
 */
fun interface Interceptor {

    /**
     * Returns true when this step (or one after it, through [chain]) took [url] out of [view];
     * false leaves the WebView to load it.
     */
    fun intercept(chain: Chain, view: WebView, url: Uri): Boolean

    fun interface Chain {
        fun proceed(view: WebView, url: Uri): Boolean
    }
}
