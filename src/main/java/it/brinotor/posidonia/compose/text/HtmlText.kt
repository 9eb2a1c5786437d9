/*
 * Renders HTML strings inside Compose by hosting an Android WebView through AndroidView. HtmlText
 * wraps the fragment in a full document whose style sets the body background and text colors.
 * HtmlTextWithJsEnabled enables JavaScript, prepends a script that redefines navigator.language
 * and navigator.languages, and sends link taps to a client that reads the newest callback. Both
 * functions keep the created WebView in remembered state so that update can reload the content and
 * onDispose can destroy the view.
 */
package it.brinotor.posidonia.compose.text

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import it.brinotor.posidonia.colorToHex
import it.brinotor.singleAppMarineLakesHD.R

/**
 * This function will allow rendering a generic HTML formatted text inside a Composable Component
 */
@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    html: String,
    backgroundColor: Color = colorResource(R.color.common_primary_background),
    fontColor: Color = colorResource(R.color.primary_font_color)
) {
    // An empty string renders nothing, and no WebView is created.
    if (html.isEmpty()) return
    // Keyed on all three inputs, so changing only fontColor builds a new string, which the update
    // block then reloads.
    val formattedHtmlString = remember(html, backgroundColor, fontColor) {
        "<html><head><style>body{background-color: ${backgroundColor.colorToHex()};color: ${fontColor.colorToHex()};}</style></head><body>$html</body></html>"
    }
    // System Default WebView Client
    val defaultClient = remember { WebViewClient() }
    // To store current WebView Instance, used to dispose the web view
    val currentWebView = remember { mutableStateOf<WebView?>(null) }
    // Holds the same instance as currentWebView, and only the dispose step reads it.
    val currentWebViewRough = remember { mutableStateOf<WebView?>(null) }
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                webViewClient = defaultClient
                loadDataWithBaseURL(null, formattedHtmlString, "text/html", "UTF-8", null)
                currentWebView.value = this
                currentWebViewRough.value = this
            }
        },
        modifier = modifier.padding(0.dp),
        update = {
            currentWebView.value?.apply {
                webViewClient = defaultClient
                // Each update reloads the whole page from the current wrapper string rather than
                // patching the shown content.
                loadDataWithBaseURL(null, formattedHtmlString, "text/html", "UTF-8", null)
            }
        }
    )
    // The Unit key sets this effect up once, so onDispose runs only when this call leaves the
    // composition, destroying the WebView and clearing the reference.
    DisposableEffect(key1 = Unit) {
        onDispose {
            currentWebViewRough.value?.destroy()
            currentWebViewRough.value = null
        }
    }
}

/**
 * Renders HTML content with JavaScript enabled, overriding the navigator language with [language]
 * and forwarding clicked links to [onUrlClick].
 */
@Composable
fun HtmlTextWithJsEnabled(
    modifier: Modifier,
    html: String,
    language: String,
    onUrlClick: ((Uri) -> Unit)?
) {
    if (html.isEmpty()) return
    // Lets the client, created once on the next line, always call the newest onUrlClick without
    // being rebuilt.
    val currentOnUrlClick = rememberUpdatedState(onUrlClick)
    val client = remember { UrlInterceptingWebViewClient(currentOnUrlClick) }
    // The script sits before the html, so page scripts that read navigator.language run after the
    // override and see the language value.
    val htmlWithLanguage = remember(html, language) {
        """
        <script>
            Object.defineProperty(navigator, 'language', {
                get: function() { return '$language'; }
            });
            Object.defineProperty(navigator, 'languages', {
                get: function() { return ['$language']; }
            });
        </script>
        $html
    """.trimIndent()
    }
    // To store current WebView Instance, used to dispose the web view
    val currentWebView = remember { mutableStateOf<WebView?>(null) }
    val currentWebViewRough = remember { mutableStateOf<WebView?>(null) }
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // The navigator override script only runs with JavaScript enabled.
                settings.javaScriptEnabled = true
                // Link navigations pass their URL to onUrlClick, and the page is never loaded in
                // this view.
                webViewClient = client
                loadDataWithBaseURL(null, htmlWithLanguage, "text/html", "UTF-8", null)
                currentWebView.value = this
                currentWebViewRough.value = this
            }
        },
        modifier = modifier,
        update = {
            currentWebView.value?.loadDataWithBaseURL(null, htmlWithLanguage, "text/html", "UTF-8", null)
        }
    )
    // Like the effect in HtmlText, this destroys the WebView only when the composable is disposed.
    DisposableEffect(key1 = Unit) {
        onDispose {
            currentWebViewRough.value?.destroy()
            currentWebViewRough.value = null
        }
    }
}
