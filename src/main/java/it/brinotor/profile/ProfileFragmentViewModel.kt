/*
 * Runs profile picture, user name and boat settings repository calls on the IO dispatcher inside
 * viewModelScope, so they are cancelled when the ViewModel is cleared. Each method starts its work
 * and returns at once, passing no result or error back to the caller.
 */
package it.brinotor.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileFragmentViewModel(val profilePageUseCase: ProfilePageUseCaseImpl) : ViewModel() {

    fun fetchBoatSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            profilePageUseCase.boatSettingsRepository.fetchSettings()
        }
    }

    fun savePhotoFile(fileFullPath: String, fileThumbPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            profilePageUseCase.userProfileRepository.updatePicture(fileFullPath, fileThumbPath)
        }
    }

    fun deleteProfileImageFile() {
        viewModelScope.launch(Dispatchers.IO) {
            profilePageUseCase.userProfileRepository.removePicture()
        }
    }

    fun setName(userName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            profilePageUseCase.userProfileRepository.updateUserName(userName)
        }
    }
}
