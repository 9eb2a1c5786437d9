/*
 * Passes the wrapped shoreline distance straight to the repository's setShorelineDistance.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.updateBoatShorelineDistance(value: BoatValue<ShorelineDistance>) {
    pageUseCase.repository.setShorelineDistance(value)
}
