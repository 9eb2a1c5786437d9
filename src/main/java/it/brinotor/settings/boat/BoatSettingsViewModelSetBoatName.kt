/*
 * Forwards the boat name, unvalidated, to the repository's setBoatName.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.setBoatName(boatName: String) {
    pageUseCase.repository.setBoatName(boatName)
}
