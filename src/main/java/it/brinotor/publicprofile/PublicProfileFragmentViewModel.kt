/*
 * Connects the page use case to a LiveData. On creation it registers the use case's listeners on
 * both controllers, routes profile updates into profileLiveData and starts both fetches. onCleared
 * undoes the registrations and invalidates two controller caches.
 */
package it.brinotor.publicprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PublicProfileFragmentViewModel(
    val useCase: PublicProfilePageUseCaseImpl,
) : ViewModel() {

    val profileLiveData: MutableLiveData<PublicProfile?> = MutableLiveData()

    init {
        useCase.sessionController.addListener(useCase.sessionsListener)
        useCase.publicProfileController.addListener(useCase.publicProfileListener)
        // Set before the fetches below so an update they cause finds a listener.
        useCase.listener = object : PublicProfilePageUseCaseListener {
            override fun onProfileUpdate(profile: PublicProfile) {
                profileLiveData.value = profile
            }
        }
        useCase.sessionController.fetchSessions()
        useCase.publicProfileController.fetchProfile()
    }

    /**
     * Runs once when the owner is finally destroyed, not on configuration change; nulling the
     * listener stops writes to a LiveData nobody observes.
     */
    override fun onCleared() {
        useCase.sessionController.removeListener(useCase.sessionsListener)
        useCase.publicProfileController.removeListener(useCase.publicProfileListener)
        useCase.listener = null
        useCase.publicProfileController.invalidateBoatSettingsCache()
        useCase.publicProfileController.invalidateActivitiesCache()
    }
}
