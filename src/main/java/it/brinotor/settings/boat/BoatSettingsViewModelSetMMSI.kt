/*
 * Stores the MMSI string through the repository's setBoatNumber without validating it.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.setMMSI(mmsi: String) {
    pageUseCase.repository.setBoatNumber(mmsi)
}
