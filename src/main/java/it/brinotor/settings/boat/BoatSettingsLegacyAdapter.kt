/*
 * Copies a changed BoatValue into a BoatSettingsController. The value's own unit is set first, so
 * that setValue is read in that unit. When keepUnit is true, the unit read for defaultUnitId is
 * then put back.
 */
package it.brinotor.settings.boat

class BoatSettingsLegacyAdapter {

    val controller = BoatSettingsController()
    var legacyValue1: BoatValue<*>? = null
    var legacyValue2: BoatValue<*>? = null
    var legacyValue3: BoatValue<*>? = null
    var legacyValue4: BoatValue<*>? = null
    var legacyValue5: BoatValue<*>? = null
    var legacyValue6: BoatValue<*>? = null

    fun applyValue(
        inputBoatValue: BoatValue<*>,
        boatValueId: Int,
        defaultUnitId: Int,
        keepUnit: Boolean
    ) {
        // Values not marked as changed are skipped. A changed value must hold a UnitValue, or the
        // cast throws ClassCastException.
        if (inputBoatValue.isChanged) {
            val currentSettings = inputBoatValue.value as UnitValue
            val currentUnit = controller.getInputUnit(defaultUnitId)
            val newUnit = BoatSettingsUtils.toInputUnit(currentSettings.measureUnit)

            // Store the value in its own unit, then optionally switch back to the previous unit
            if (newUnit != currentUnit) {
                controller.setUnit(boatValueId, newUnit)
            }
            controller.setValue(boatValueId, currentSettings.value)
            if (newUnit != currentUnit && keepUnit) {
                controller.setUnit(boatValueId, currentUnit)
            }
        }
    }
}
