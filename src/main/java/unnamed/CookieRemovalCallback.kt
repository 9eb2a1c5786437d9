/*
 * Sets two cookies after a cookie removal finishes. They are set whether the removal reported
 * true, false or null.
 */
package unnamed

import android.webkit.CookieManager
import android.webkit.ValueCallback

/** Once the old session cookies are removed, sets the two given cookies for url and writes them out. */
class CookieRemovalCallback(
    private val cookieManager: CookieManager,
    private val url: String,
    private val firstCookie: String,
    private val secondCookie: String
) : ValueCallback<Boolean> {
    override fun onReceiveValue(removed: Boolean?) {
        cookieManager.setCookie(url, firstCookie)
        cookieManager.setCookie(url, secondCookie)
        // flush writes the cookie store out so the new cookies persist.
        cookieManager.flush()
    }
}
