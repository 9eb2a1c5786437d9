/*
 * One listener class serves several kinds of switch. owner is cast to the type that the index
 * expects, so a wrong pairing fails with a ClassCastException on the first change. Feature flags
 * store the new value at once. Map options go to the engine settings and are then saved. Layer
 * checkboxes go through the chooser's controller, and the sync switch sends a consent request.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton
import it.brinotor.account.ConsentsManager
import it.brinotor.feature.Features
import it.brinotor.nativelib.MapSettings
import it.brinotor.settings.SettingsData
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
 * (owner: the menu), 6 the map options main page's switches (owner: the page).
 */
class CheckedChangeCallback(private val owner: Any, private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Any other index, 5 for example, ignores the change.
        when (index) {
            1 -> NavSharedPreferencesHelper.putBoolean((owner as Features.Feature).key, isChecked)
            // Only switching on sends the consent; switching off does nothing here.
            4 -> if (isChecked) giveSyncConsent(owner as MainMenuFragment)
            // The bottom sheet's controller may be null, and then the change is dropped.
            2 -> (owner as LayerChooserBottomsheetFragment).controller?.let { layerChecked(it, buttonView.id, isChecked) }
            3 -> layerChecked((owner as LayerChooserPopupWindow).controller, buttonView.id, isChecked)
            6 -> mapOptionSwitched(buttonView, isChecked)
        }
    }

    /** A switch of the map options main page (6): the row it sits in names the setting it turns on or off. */
    private fun mapOptionSwitched(button: View, on: Boolean) {
        val rows = setOf(R.id.satellite_imagery_row, R.id.easy_view_row, R.id.seabed_areas_row, R.id.cables_and_pipes_row,
            R.id.light_sectors_switch, R.id.community_edits, R.id.acc_community, R.id.lsc_view_row,
            R.id.water_level_correction_row, R.id.mo_fishing_ranges)
        // The search starts at the switch itself and walks up through its parents, and the first
        // view whose id is in rows names the setting. A switch whose own id is listed, such as
        // light_sectors_switch, matches at once.
        var row: View? = button
        while (row != null && row.id !in rows) row = row.parent as? View
        // If no listed ancestor is found, the id is null and the method returns without saving.
        when (row?.id) {
            R.id.satellite_imagery_row -> MapSettings.SetSatelliteOnLandEnabled(on)
            R.id.easy_view_row -> MapSettings.SetEasyViewMode(on)
            R.id.seabed_areas_row -> MapSettings.SetSeabedAreaEnabled(on)
            R.id.cables_and_pipes_row -> MapSettings.SetCablesAndPipesEnabled(on)
            R.id.light_sectors_switch -> MapSettings.SetLightSectorsEnabled(on)
            // These two rows also store a preference next to the engine setting.
            R.id.community_edits -> { NavSharedPreferencesHelper.putBoolean("UGC_ON", on); MapSettings.SetUgcMode(on) }
            R.id.acc_community -> { NavSharedPreferencesHelper.putBoolean("ACC_ON", on); MapSettings.SetAccMode(on) }
            R.id.lsc_view_row -> SettingsData.getInstance().setLscDrawingEnabled(on)
            R.id.water_level_correction_row -> SettingsData.getInstance().setWaterLevelCorrection(on)
            R.id.mo_fishing_ranges -> MapSettings.SetMultiDepthShadingEnabled(on)
            else -> return
        }
        // This is reached only when a row matched, so every handled switch is saved right away.
        SettingsData.getInstance().doSave()
    }

    /** A layer chooser checkbox (2 the bottom sheet's, 3 the popup's) turns its overlay on or off. */
    private fun layerChecked(controller: LayerChooserController, id: Int, checked: Boolean) {
        // Checkbox ids that are not listed are ignored.
        when (id) {
            R.id.choose_additional_layer_checkbox_scs -> controller.setScsEnabled(checked, true)
            R.id.choose_additional_layer_checkbox_rf -> controller.setRlsEnabled(checked, true)
            R.id.choose_additional_layer_checkbox_ssm -> controller.setSsmEnabled(checked, true)
            R.id.choose_additional_layer_checkbox_si -> controller.setSiEnabled(checked, true)
        }
    }

    /** The data-sync consent is sent; once given, tracks and sonar logs are shared and uploaded again. */
    private fun giveSyncConsent(fragment: MainMenuFragment) {
        // Every value is null except the last, so only that one is requested, as true.
        val consent = Consents(null, null, null, null, null, null, true)
        ConsentsManager.getInstance().requestConsents({ result, _, _ ->
            if (result == 0) {
                TracksUploadSetting().udsTurnOn()
                SonarLogsUploadSetting().udsTurnOn()
            }
            // The status is refreshed whatever the result, on the UI thread. The refresh is
            // skipped once the fragment has no activity.
            fragment.activity?.runOnUiThread { fragment.updateUdsStatus() }
        }, consent, 2)
    }
}
