package unnamed

import android.widget.CompoundButton
import it.brinotor.account.ConsentsManager
import it.brinotor.feature.Features
import it.brinotor.settings.MainMenuFragment
import it.brinotor.settings.SonarLogsUploadSetting
import it.brinotor.settings.TracksUploadSetting
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.widgets.layerschooser.LayerChooserController
import it.brinotor.widgets.layerschooser.bottomsheet.LayerChooserBottomsheetFragment
import it.brinotor.widgets.layerschooser.popupwindow.LayerChooserPopupWindow
import uv.models.Consents

/**
 * Switch listeners chosen by number: 1 a feature flag on the debug page (owner: the flag),
 * 2 and 3 the layer chooser's checkboxes (owner: its bottom sheet or popup), 4 the main menu's data-sync switch
 * (owner: the menu).
 */
class CheckedChangeCallback(private val owner: Any, private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (index) {
            1 -> NavSharedPreferencesHelper.putBoolean((owner as Features.Feature).key, isChecked)
            4 -> if (isChecked) giveSyncConsent(owner as MainMenuFragment)
            2 -> (owner as LayerChooserBottomsheetFragment).controller?.let { layerChecked(it, buttonView.id, isChecked) }
            3 -> layerChecked((owner as LayerChooserPopupWindow).controller, buttonView.id, isChecked)
        }
    }

    /** A layer chooser checkbox (2 the bottom sheet's, 3 the popup's) turns its overlay on or off. */
    private fun layerChecked(controller: LayerChooserController, id: Int, checked: Boolean) {
        when (id) {
            R.id.choose_additional_layer_checkbox_scs -> controller.setScsEnabled(checked, true)
            R.id.choose_additional_layer_checkbox_rf -> controller.setRlsEnabled(checked, true)
            R.id.choose_additional_layer_checkbox_ssm -> controller.setSsmEnabled(checked, true)
            R.id.choose_additional_layer_checkbox_si -> controller.setSiEnabled(checked, true)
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
