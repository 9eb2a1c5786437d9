package it.brinotor.devicelimit

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Forwards load errors to errorCallback and calls timeoutCallback on the main thread when a page
 * has not finished within timeoutSeconds; a gone renderer goes to processGoneCallback.
 */
class DeviceLimitClient(
    private val errorCallback: (String) -> Unit,
    private val timeoutCallback: () -> Unit,
    private val processGoneCallback: (Boolean) -> Unit = {}
) : WebViewClient() {
    /** The screen's form: a page that fails or times out counts as a failed sign-in to the page. */
    constructor(onMainProcessGone: (Boolean) -> Unit, onLimitLoginFailed: () -> Unit) :
        this({ _ -> onLimitLoginFailed() }, onLimitLoginFailed, onMainProcessGone)

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        processGoneCallback(detail?.didCrash() ?: false)
        return true
    }

    /**
     * Never reset, so once any page finishes, later waits return at once and never time out.
     */
    private val pageLoadLatch = CountDownLatch(1)
    private val timeoutSeconds = 5L

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLoadLatch.countDown()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        val scope = CoroutineScope(Dispatchers.IO)

        // Waits off the main thread and reports a timeout on the main thread if the page hasn't finished loading
        scope.launch {
            val loadFinished = pageLoadLatch.await(timeoutSeconds, TimeUnit.SECONDS)

            if (!loadFinished) {
                CoroutineScope(Dispatchers.Main).launch{
                    timeoutCallback.invoke()
                }
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == false) return
        // Both fields read "null" when error is null.
        val errorMessage = "Error from client: code ->${error?.errorCode}, description -> ${error?.description}"
        errorCallback(errorMessage)
    }
}
