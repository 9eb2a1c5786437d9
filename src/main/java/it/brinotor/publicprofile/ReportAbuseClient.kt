/*
 * Reports a WebView page load through one of three callbacks: finished, main-frame error, or
 * timeout. Each page start launches an IO coroutine that waits up to timeoutSeconds on a one-shot
 * latch, which the first page finish releases. If the wait expires, the timeout callback is posted
 * to the main thread. The latch is never reset, so once any page has finished, later page starts
 * cannot time out.
 */
package it.brinotor.publicprofile

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PageLoadCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ReportAbuseClient(
    private val onErrorCallback: PageLoadCallback,
    private val onTimeoutCallback: PageLoadCallback,
    private val onPageFinishedCallback: PageLoadCallback
) : WebViewClient() {
    private val pageLoadedLatch = CountDownLatch(1)
    private val timeoutSeconds: Long = 10

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageLoadedLatch.countDown()
        onPageFinishedCallback()
    }
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Waits off the main thread; if no page finishes within timeoutSeconds, the timeout
        // callback runs on the main thread, unless the page's screen has gone meanwhile.
        CoroutineScope(Dispatchers.IO).launch {
            if (!pageLoadedLatch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                CoroutineScope(Dispatchers.Main).launch {
                    if (view?.isAttachedToWindow == true) onTimeoutCallback()
                }
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null request does not return here, so it reaches the error callback like a main-frame
        // failure; only explicit sub-resource errors are ignored.
        if (request?.isForMainFrame == false) return
        onErrorCallback()
    }
}
