/*
 * Forwards to the repository's removeBoatPicture, adding no checks of its own.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.deleteBoatImageFile() {
    pageUseCase.repository.removeBoatPicture()
}
