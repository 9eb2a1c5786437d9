/*
 * Builds a localized subscription-page URL when the fragment is constructed and shows it through
 * the SubscribeView composable inside a view-bound layout, passing the shared defaultHeaders and
 * the optional callback. Construction also writes the app-wide language setting, so creating this
 * fragment changes BrinotorApplication's language. Before the page is composed, a web-client JWT,
 * if there is one, is stored as a cookie so the page can sign the user in.
 */
package it.brinotor.ui.newplottersync

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager

import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

import it.brinotor.BrinotorApplication
import it.brinotor.BrinotorConfig
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.resources.databinding.ProductsActivityContentBinding

import java.util.Locale

class PlotterPaymentsFragment(val callback: (() -> Unit)?) : Fragment() {

    private val subscriptionUrl: String
    private var binding: ProductsActivityContentBinding? = null
    init {
        // Set language in application class
        val url = BrinotorConfig.getBaseUrl()
        val locale = Locale.getDefault()
        // The default locale's language code is uppercased with that locale, so "it" becomes "IT".
        BrinotorApplication.setLanguage(locale.language.uppercase(locale))
        // Only IT, FR, ES and DE are kept. Any other code, such as "PT", is replaced by EN, so the
        // URL branch below always sees one of five values.
        if (BrinotorApplication.getLanguage() != "IT" &&
            BrinotorApplication.getLanguage() != "FR" &&
            BrinotorApplication.getLanguage() != "ES" &&
            BrinotorApplication.getLanguage() != "DE") {
            BrinotorApplication.setLanguage("EN")
        }
        // Each language maps to a numeric lang id: IT 2, FR 3, ES 7, DE 4, and anything else 1.
        // For example, a device in de_DE yields "...&spv=v2&lang=4".
        subscriptionUrl = "$url/api/v4/in_app_purchases/subscriptions_page?platform=AndroidApp&spv=v2&lang=" +
            (if (BrinotorApplication.getLanguage() == "IT") 2
            else if (BrinotorApplication.getLanguage() == "FR") 3
            else if (BrinotorApplication.getLanguage() == "ES") 7
            else if (BrinotorApplication.getLanguage() == "DE") 4
            else 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductsActivityContentBinding.inflate(inflater, container, false)
        val jti = SSOAuthController.getJWT(SSOAuthController.JWT_CLIENT_ID.WEB)
        // An empty token skips the cookie, and the page then opens without SSO.
        if (jti.isNotEmpty()) {
            // Add cookie to http request header for SSO login
            with(CookieManager.getInstance()) {
                // Make sure cookies are permitted (they should!)
                setAcceptCookie(true)
                setCookie("https://www.shop.example", "NAV-DATA-BRINOTOR_ECOMMERCE=$jti; Domain=.shop.example")
            }
        }
        binding?.apply {
            composeView.apply {
                // The composition is disposed when the view tree's lifecycle is destroyed, which
                // ties it to this fragment's view rather than to the fragment.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    SubscribeView(subscriptionUrl, defaultHeaders, null, callback)
                }
            }
        }

        // The binding was assigned at the top of this method, so the non-null assertion holds
        // here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The destroyed view hierarchy is no longer referenced. From this point until the next
        // onCreateView, binding is null.
        binding = null
    }
}
