/*
 * url is nullable, so a row may have no link, though both rows here give one. Both rows use a 14
 * sp font.
 */
package it.brinotor.account

import androidx.annotation.StringRes
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A consent row of the consents checklist: its text (which takes the link's address), the words
 * of the text that open the link, and the link.
 */
enum class ConsentUiState(
    @StringRes val text: Int,
    val clickableLinkText: String,
    @StringRes val url: Int?,
    val fontSize: TextUnit
) {
    /**
     * The link words are literal strings, not resources.
     */
    TERMS_OF_SERVICE(R.string.consent_terms_of_service_text, "terms of use", R.string.privacy_settings_term_of_use_link, 14.sp),
    PRIVACY_POLICY(R.string.consent_privacy_policy_text, "privacy policy", R.string.privacy_settings_privacy_policy_link, 14.sp),
}
