/*
 * Forwards the chosen boat type unchanged to the repository's setBoatType.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.updateBoatType(boatType: BoatType) {
    pageUseCase.repository.setBoatType(boatType)
}
