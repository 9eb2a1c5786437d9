/*
 * Forwards the setting type code and wrapped value unchanged to the repository's setUnitValue.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.updateBoatSettingValue(type: Int, value: BoatValue<UnitValue>) {
    pageUseCase.repository.setUnitValue(type, value)
}
