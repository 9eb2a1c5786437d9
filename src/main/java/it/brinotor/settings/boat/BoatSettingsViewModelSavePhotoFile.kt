/*
 * Passes both picture paths unchanged, full path first, to the repository's updateBoatPicture.
 */
package it.brinotor.settings.boat

internal suspend fun BoatSettingsViewModel.savePhotoFile(fileFullPath: String, fileThumbPath: String) {
    pageUseCase.repository.updateBoatPicture(fileFullPath, fileThumbPath)
}
