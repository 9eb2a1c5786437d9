/*
 * Backs the vessel length unit picker. At construction it reads the native AIS settings once into
 * a state flow holding the meters and feet labels, the enabled flag and the selected index.
 * selectUnit saves a new choice through the provider before updating that state. The UI observes
 * state, while only this class writes to it.
 */
package it.brinotor.mapoptions.presentation

import androidx.lifecycle.ViewModel
import it.brinotor.BrinotorApplication
import it.brinotor.mapoptions.data.AisLengthData
import it.brinotor.mapoptions.data.AisLengthUnitType
import it.brinotor.mapoptions.data.AisVesselLengthProviderImpl
import it.brinotor.mapoptions.domain.AisVesselLengthDatsStateHolder
import it.brinotor.mapoptions.domain.IAisVesselLengthProvider
import it.brinotor.nativelib.AISSettings
import it.brinotor.singleAppMarineLakesHD.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AisVesselLengthUnitViewModel : ViewModel() {

    private val provider: IAisVesselLengthProvider = AisVesselLengthProviderImpl()

    /**
     * The state is built once, when the view model is created, so later changes made to the native
     * settings elsewhere are not picked up.
     */
    private val mutableState = run {
        val unit = if(AISSettings.getAISSettingsModel().aisVesselLengthUnit == 1) {
            AisLengthUnitType.METERS
        } else {
            AisLengthUnitType.FEET
        }
        // The picker is enabled only while AIS targets are displayed.
        val enabled = AISSettings.getAISSettingsModel().displayAisTargets
        // Label order sets the indexes: meters is 0 and feet is 1, matching what the provider
        // accepts.
        val list = listOf(
            BrinotorApplication.instance.getString(R.string.meters),
            BrinotorApplication.instance.getString(R.string.feet),
        )
        val aisLengthData = AisLengthData(
            lengthUnitType = unit,
            enabled = enabled
        )
        // Converts the unit to its position in list, so the stored unit shows as highlighted.
        val unitSelected = when (aisLengthData.lengthUnitType) {
            AisLengthUnitType.METERS -> 0
            AisLengthUnitType.FEET -> 1
        }
        MutableStateFlow(
            AisVesselLengthDatsStateHolder(
                options = list,
                enabled = enabled,
                selected = unitSelected
            )
        )
    }

    val state = mutableState.asStateFlow()

    /** Saves the unit picked by its index (0 meters, 1 feet) and shows it selected. */
    fun selectUnit(index: Int) {
        provider.setVesselLengthUnit(index)
        // copy keeps options and enabled. Picking the already selected index emits no new value,
        // since StateFlow skips equal values.
        mutableState.value = mutableState.value.copy(selected = index)
    }

}
