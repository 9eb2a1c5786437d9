/*
 * Forwards the save request to the repository's updateSettings, passing no arguments.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.saveBoatSettings() {
    pageUseCase.repository.updateSettings()
}
