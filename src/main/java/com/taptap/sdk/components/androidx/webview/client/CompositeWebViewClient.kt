/*
 * Decides where links go and spreads load errors. shouldOverrideUrlLoading asks the interceptor
 * chain on both the new and the old API. onReceivedError runs the base client, then each client
 * passed to add, in the order they were added.
 */
package com.taptap.sdk.components.androidx.webview.client

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taptap.sdk.components.androidx.webview.inteceptor.Interceptor

/**
 * The WebView's one client: links go through [chain], and load errors reach every added client.
 */
class CompositeWebViewClient(private val chain: Interceptor.Chain? = null) : WebViewClient() {

    private val clients = mutableListOf<WebViewClient>()

    fun add(client: WebViewClient) {
        clients.add(client)
    }

    /**
     * With no chain, false lets the WebView load every link itself; otherwise the chain's answer
     * decides.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        chain?.proceed(view, request.url) ?: false

    @Deprecated("Called below API 24 only")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        chain?.proceed(view, Uri.parse(url)) ?: false

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        clients.forEach { it.onReceivedError(view, request, error) }
    }
}
