/*
 * Each run fetches the consents again from SSOAuthController and passes them to the fragment's
 * nickname status.
 */
package unnamed

import it.brinotor.account.PrivacySettingsMenuFragment
import it.brinotor.nativelib.auth.SSOAuthController

/** Run when the main activity refreshes: the privacy page shows the consents known now. */
class ActivityRefreshCallback(private val fragment: PrivacySettingsMenuFragment) : Runnable {
    override fun run() {
        fragment.updateNicknameStatus(SSOAuthController.GetConsents())
    }
}
