package unnamed

import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * Once the old session cookies are removed, sets the two given cookies for url, writes them out
 * and only then loads url in the web view, so the page request carries them.
 */
class CookieRemovalCallback(
    private val cookieManager: CookieManager,
    private val url: String,
    private val firstCookie: String,
    private val secondCookie: String,
    private val webView: WebView
) : ValueCallback<Boolean> {
    override fun onReceiveValue(removed: Boolean?) {
        cookieManager.setCookie(url, firstCookie)
        cookieManager.setCookie(url, secondCookie)
        cookieManager.flush()
        webView.loadUrl(url)
    }
}
