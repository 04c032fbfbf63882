package com.taptap.sdk.components.androidx.webview.inteceptor

import android.net.Uri
import android.webkit.WebView

/**
 * Runs [interceptors] in order from [index]; past the last one the WebView loads the link itself.
 */
class RealChain(
    private val interceptors: List<Interceptor>,
    private val index: Int = 0
) : Interceptor.Chain {

    override fun proceed(view: WebView, url: Uri): Boolean =
        interceptors.getOrNull(index)?.intercept(RealChain(interceptors, index + 1), view, url) ?: false
}
