package unnamed

import android.widget.CompoundButton
import it.brinotor.account.ConsentsManager
import it.brinotor.feature.Features
import it.brinotor.settings.MainMenuFragment
import it.brinotor.settings.SonarLogsUploadSetting
import it.brinotor.settings.TracksUploadSetting
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import uv.models.Consents

/**
 * Switch listeners chosen by number: 1 a feature flag on the debug page (owner: the flag),
 * 4 the main menu's data-sync switch (owner: the menu).
 */
class CheckedChangeCallback(private val owner: Any, private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (index) {
            1 -> NavSharedPreferencesHelper.putBoolean((owner as Features.Feature).key, isChecked)
            4 -> if (isChecked) giveSyncConsent(owner as MainMenuFragment)
        }
    }

    /** The data-sync consent is sent; once given, tracks and sonar logs are shared and uploaded again. */
    private fun giveSyncConsent(fragment: MainMenuFragment) {
        val consent = Consents(null, null, null, null, null, null, true)
        ConsentsManager.getInstance().requestConsents({ result, _, _ ->
            if (result == 0) {
                TracksUploadSetting().udsTurnOn()
                SonarLogsUploadSetting().udsTurnOn()
            }
            fragment.activity?.runOnUiThread { fragment.updateUdsStatus() }
        }, consent, 2)
    }
}
