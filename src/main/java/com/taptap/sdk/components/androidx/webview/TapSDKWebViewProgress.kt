/*
 * Wraps a WebView in a full-size FrameLayout that lays a thin horizontal progress bar along the
 * top and a hidden close button in the top-end corner over the page. wrapWithProgressBar builds
 * the container and hooks two small clients into the WebView's existing clients. One is a chrome
 * client that feeds load progress into updateProgressBar, the other a view client that shows the
 * close button when a load error arrives. The hooks attach only when the WebView already holds a
 * CompositeChromeClient or CompositeWebViewClient; otherwise the bar and button are added but
 * nothing drives them.
 */
package com.taptap.sdk.components.androidx.webview

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.taptap.sdk.base.utils.ui.TapDensityUtils
import com.taptap.sdk.common.R
import com.taptap.sdk.components.androidx.kdrawable.layerDrawable
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable
import com.taptap.sdk.components.androidx.webview.client.CompositeChromeClient
import com.taptap.sdk.components.androidx.webview.client.CompositeWebViewClient
import com.taptap.sdk.kit.internal.extensions.isLandscape

internal object TapSDKWebViewProgress {

    /**
     * Holds the WebView and its overlays so they can be torn down together. FrameLayout draws
     * children in the order they are added, so the WebView must go in before the bar and button to
     * stay beneath them.
     */
    class ProgressWebViewContainer(context: Context): FrameLayout(context) {

        private var webView: WebView? = null

        private var progressBar: ProgressBar? = null

        private var closeButton: ImageView? = null

        init {
            this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        fun addWebView(webView: WebView) {
            this.webView = webView
            (webView.parent as? ViewGroup)?.removeView(webView)
            addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        fun addProgressBar(progressBar: ProgressBar) {
            this.progressBar = progressBar
            addView(progressBar)
        }

        fun addCloseButton(closeButton: ImageView, layoutParams: ViewGroup.LayoutParams) {
            this.closeButton = closeButton
            addView(closeButton, layoutParams)
        }

        fun cleanup() {
            webView?.let { TapSDKWebViewFactory.Cleaner.cleanup(it) }
        }

        /**
         * Unlike cleanup, this also drops all three references, so any later cleanup or destroy
         * call does nothing.
         */
        fun destroy() {
            webView?.let { TapSDKWebViewFactory.Cleaner.destroy(it) }
            webView = null
            progressBar = null
            closeButton = null
        }
    }

    fun wrapWithProgressBar(context: Context,
        webView: WebView,
        onCloseClick: ((View) -> Unit),
        autoHide: Boolean): ProgressWebViewContainer {
        val container = ProgressWebViewContainer(context)
        container.addWebView(webView)

        val progressBar = createProgressBar(context)
        container.addProgressBar(progressBar)

        // If the WebView's chrome client is not a CompositeChromeClient, the safe cast yields null
        // and no progress ever reaches the bar.
        val progressClient = createProgressClient(progressBar, autoHide)
        (getWebChromeClient(webView) as? CompositeChromeClient)?.also {
            it.add(progressClient);
        }


        val closeButton = createCloseButton(context, onCloseClick)
        // The button is a 38dp square pinned to the top-end corner. Landscape uses larger margins
        // than portrait: 20dp top and 40dp end, against 16dp and 16dp.
        val layoutParams = FrameLayout.LayoutParams(TapDensityUtils.getDip(38), TapDensityUtils.getDip(38)).also {
            it.gravity = Gravity.TOP or Gravity.END
            if (!isLandscape()){
                it.topMargin = TapDensityUtils.getDip(16)
                it.marginEnd = TapDensityUtils.getDip(16)
            }else{
                it.topMargin = TapDensityUtils.getDip(20)
                it.marginEnd = TapDensityUtils.getDip(40)
            }
        }
        container.addCloseButton(closeButton, layoutParams)

        val closeClient = createCloseWebViewClient(closeButton)
        (getWebViewClient(webView) as? CompositeWebViewClient)?.also {
            it.add(closeClient)
        }
        return container
    }

    private fun createProgressBar(context: Context): ProgressBar {
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.id = View.generateViewId()
        // The bar is full width, takes its height from a dimension resource, and is pinned to the
        // top edge by gravity TOP. A max of 100 matches the 0 to 100 range that WebChromeClient
        // reports.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(com.taptap.sdk.components.androidx.R.dimen.tap_web_progress_height))
        layoutParams.gravity = Gravity.TOP
        progressBar.layoutParams = layoutParams
        progressBar.max = 100
        progressBar.progress = 0
        val bgDrawable = shapeDrawable { }
        val fillDrawable = shapeDrawable { }
        val layerDrawable = layerDrawable(bgDrawable,fillDrawable);
        progressBar.progressDrawable = layerDrawable;
        return progressBar;
    }

    private fun createProgressClient(progressBar: ProgressBar, autoDismiss: Boolean): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                updateProgressBar(progressBar, newProgress, autoDismiss)
            }
        }
    }

    private fun createCloseButton(cxt: Context, onCloseClick: ((View) -> Unit)): ImageView {
        var closeBtn = ImageView(cxt);
        closeBtn.id = View.generateViewId()
        closeBtn.setOnClickListener {
            onCloseClick(it);
        }
        closeBtn.setImageResource(R.drawable.ic_webview_close)
        // The button starts hidden. Only the error client from createCloseWebViewClient makes it
        // visible, and nothing here hides it again.
        closeBtn.visibility = View.GONE;
        return closeBtn
    }

    private fun createCloseWebViewClient(closeBtn: View): WebViewClient {
        return object : WebViewClient() {
            // Let the user leave a page that failed to load
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                closeBtn.visibility = View.VISIBLE
            }
        }
    }

     /**
      * The bar is shown only for values below 100, so a hidden bar stays hidden when 100 arrives.
      * For example, with the bar GONE, progress 40 makes it visible and sets 40. Then 100 with
      * autoHide sets 100 and hides the bar 200 ms later. A new load reporting 10 shows it again.
      */
     internal fun updateProgressBar(progressBar: ProgressBar, progress : Int, autoHide: Boolean) {
        if (progressBar.visibility != View.VISIBLE && progress < 100) {
            progressBar.visibility = View.VISIBLE;
        }
        progressBar.progress = progress;
        if (progress >= 100 && autoHide) {
            progressBar.postDelayed({
                progressBar.visibility = View.GONE;
            }, 200);
        }
    }

    private fun getWebViewClient(webView: WebView): WebViewClient? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webView.webViewClient
        } else {
            try {
                // Below Android O there is no public getter, so the private field is read by
                // reflection. Any exception, or a value that is not a WebViewClient, yields null.
                val field = WebView::class.java.getDeclaredField("mWebViewClient");
                field.isAccessible = true;
                val webViewClient = field.get(webView)
                if (webViewClient is WebViewClient) {
                    return webViewClient;
                }
            } catch (e: Exception) {
            }
            return null;
        }
    }

    private fun getWebChromeClient(webView: WebView): WebChromeClient? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return webView.webChromeClient
        } else {
            try {
                // This uses the same reflective fallback as getWebViewClient, applied to the
                // chrome client field.
                val field = WebView::class.java.getDeclaredField("mWebChromeClient");
                field.isAccessible = true;
                val webChromeClient = field.get(webView)
                if (webChromeClient is WebChromeClient) {
                    return webChromeClient;
                }
            } catch (e: Exception) {
            }
            return null;
        }

    }

}
