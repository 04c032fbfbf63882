package com.taptap.sdk.components.androidx.webview.client

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The WebView's one chrome client: page progress reaches every added client.
 */
class CompositeChromeClient : WebChromeClient() {

    private val clients = mutableListOf<WebChromeClient>()

    fun add(client: WebChromeClient) {
        clients.add(client)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        clients.forEach { it.onProgressChanged(view, newProgress) }
    }
}
