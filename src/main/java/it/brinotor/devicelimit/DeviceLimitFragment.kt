/*
 * Shows a web page in a fragment, with a token carried as cookies. The view is inflated into a
 * binding that exists only between onCreateView and onDestroyView. onViewCreated builds two cookie
 * strings from the SSO token and client id. It clears the old session cookies and passes the new
 * ones, the url and the web view to a removal callback. The rest of onViewCreated configures the
 * web view, attaches the supplied JavaScript bridge and client, and clears its cache.
 */
package it.brinotor.devicelimit

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.fragment.app.Fragment

import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.resources.databinding.DeviceLimitFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R

import unnamed.CookieRemovalCallback

class DeviceLimitFragment(
    private val url: String,
    private val webViewClient: DeviceLimitClient,
    private val jsBridge: DeviceLimitJsBridge
) : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in onViewCreated rely on
     * that.
     */
    private var binding: DeviceLimitFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DeviceLimitFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.composeView.setupTopBar()

        val clientId = SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE
        val jwt = SSOAuthController.getJWT(clientId)

        // Each string is a cookie in name=value form with a Domain attribute, so it is sent to
        // that domain and its subdomains.
        val dmsLndToken = "GARMIN_DMS_LND=${jwt}" + "; Domain=.marinecharts.example"
        val garminClientId = "GARMIN_CLIENT_ID=${clientId}" + "; Domain=.marinecharts.example"

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The new cookies go to the removal callback instead of being set here, where they could
        // race the asynchronous removal; the callback loads the page once they are set.
        cookieManager.removeSessionCookies(
            CookieRemovalCallback(
                cookieManager,
                url,
                dmsLndToken,
                garminClientId,
                binding!!.webView
            )
        )

        val webView = binding!!.webView

        // Remote debugging of web contents is turned on only in debuggable builds, where
        // FLAG_DEBUGGABLE is set in the flags.
        if ((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        with(webView.settings) {
            javaScriptEnabled = true
            // This replaces the whole user agent with the string rather than appending to it.
            userAgentString = "Android"
        }

        webView.setBackgroundColor(
            requireContext().getColor(R.color.common_primary_background)
        )

        jsBridge.addJavascriptInterfaces(webView)

        webView.webViewClient = webViewClient

        // Passing true removes cached files on disk as well as the in-memory cache.
        webView.clearCache(true)
    }
}
