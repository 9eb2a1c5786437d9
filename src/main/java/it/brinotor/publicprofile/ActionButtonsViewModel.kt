/*
 * Turns the controller's listener callbacks into LiveData for the fragment. The listener is
 * registered and a profile fetch started when the view model is built. The listener is removed in
 * onCleared, so updates flow only while the view model lives.
 */
package it.brinotor.publicprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.brinotor.common.Event
import it.brinotor.nativelib.marineconnections.PublicProfileController
import it.brinotor.nativelib.marineconnections.PublicProfileListener

class ActionButtonsViewModel(
    val publicProfileController: PublicProfileController,
) : ViewModel() {

    val profileLiveData: MutableLiveData<ProfileStatus> = MutableLiveData()
    val errorLiveData: MutableLiveData<Event<String>> = MutableLiveData()

    private val publicProfileListener = object : PublicProfileListener {

        override fun onProfileUpdate(profile: PublicProfile) {
            // Matches the status string to an enum name exactly, so "FRIEND" gives FRIEND, and an
            // unknown or differently cased status leaves the last value unchanged.
            ProfileStatus.entries.firstOrNull { it.name == profile.status }?.let { profileLiveData.value = it }
        }

        override fun onError(error: Event<String>) {
            // setValue is used, so these callbacks must arrive on the main thread.
            errorLiveData.value = error
        }
    }

    init {
        publicProfileController.run {
            addListener(publicProfileListener)
            // Fetching after addListener ensures that an update produced by the fetch reaches the
            // listener.
            fetchProfile()
        }
    }

    override fun onCleared() {
        publicProfileController.removeListener(publicProfileListener)
    }

}
