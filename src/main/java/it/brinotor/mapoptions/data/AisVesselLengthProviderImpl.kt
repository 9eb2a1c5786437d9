/*
 * Stores a picked vessel length unit in the native AIS settings, turning picker index 0 into
 * meters and 1 into feet.
 */
package it.brinotor.mapoptions.data

import it.brinotor.mapoptions.domain.IAisVesselLengthProvider
import it.brinotor.nativelib.AISSettings

class AisVesselLengthProviderImpl : IAisVesselLengthProvider {

    override fun setVesselLengthUnit(unit: Int) {
        val settingsModel = AISSettings.getAISSettingsModel()
        when (unit) {
            0 -> settingsModel.aisVesselLengthUnit = AisLengthUnitType.METERS.value
            1 -> settingsModel.aisVesselLengthUnit = AisLengthUnitType.FEET.value
            // Unknown unit indexes leave the settings untouched
            else -> return
        }
        // The whole model is stored back, so its other fields keep the values just read.
        AISSettings.setAISSettingsModel(settingsModel)
    }


}
