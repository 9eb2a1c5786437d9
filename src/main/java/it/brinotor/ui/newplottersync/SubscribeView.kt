/*
 * Wraps a platform WebView in Compose; the factory builds it once, sets scripts, storage and both
 * clients, and only then starts the load.
 */
package it.brinotor.ui.newplottersync

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The store's subscription page in a web view, loaded from url with the given request headers.
 * Links stay in the view (through webViewClient when one is given). When the page closes itself
 * (window.close()), onClose runs.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SubscribeView(
    url: String,
    headers: Map<String, String>,
    webViewClient: WebViewClient?,
    onClose: (() -> Unit)?,
) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                // Needed for the page's own scripts, including the window.close() call that
                // reaches onCloseWindow.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // A default WebViewClient makes the view handle link navigation itself instead of
                // handing it to a browser.
                this.webViewClient = webViewClient ?: WebViewClient()
                webChromeClient = object : WebChromeClient() {
                    override fun onCloseWindow(window: WebView?) {
                        onClose?.invoke()
                    }
                }
                // The headers go with this first request only, and the factory runs only when the
                // view is created, so later changes to url or headers do not reload the page.
                loadUrl(url, headers)
            }
        },
    )
}
