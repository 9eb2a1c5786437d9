package it.brinotor.posidonia.compose.text

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.State

/**
 * Custom WebViewClient that intercepts URL navigation events and invokes the provided onUrlClick callback.
 */
internal class UrlInterceptingWebViewClient(
    private val onUrlClick: State<((Uri) -> Unit)?>,
) : WebViewClient() {

    /**
     * Every navigation comes here, including link clicks.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url
        if (url != null) {
            // A null callback ignores the click, but loading is still blocked below.
            onUrlClick.value?.invoke(url)
        }

        // Return `true` to prevent the WebView from automatically loading the external URL.
        return true
    }
}
