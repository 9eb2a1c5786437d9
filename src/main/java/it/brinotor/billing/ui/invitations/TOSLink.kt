/*
 * Each legal page of the terms review carries a label string, a tag string and an address that
 * only getUrl hands out.
 */
package it.brinotor.billing.ui.invitations

import androidx.annotation.StringRes
import it.brinotor.singleAppMarineLakesHD.R

/** The legal pages linked from the terms review: label, link tag and address. */
enum class TOSLink(@StringRes val text: Int, val tag: String, private val url: String) {
    PRIVACY_POLICY(R.string.privacy_policy_title, "privacy_policy", "https://legal.example/privacy"),
    TERMS_AND_CONDITIONS(R.string.sl_terms_of_use, "terms_and_conditions", "https://legal.example/terms"),
    /**
     * getUrl returns its argument when one is given, so for the EULA the product's address passed
     * in replaces this entry's own.
     */
    EULA(R.string.end_user_license_agreement, "eula", "");

    /** The page's address; the EULA's comes with the product. */
    fun getUrl(productUrl: String = url): String = productUrl
}
