/*
 * Holds the main menu's observable state. It takes the application's live-track controller and
 * registers a listener that republishes each session change together with whether this device is
 * sharing. It also observes boat settings forever with a ConsentsObserver. Both registrations
 * happen in init and are undone in onCleared, so they last as long as the view model.
 */
package it.brinotor.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.brinotor.BrinotorApplication
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.Sessions
import it.brinotor.settings.boat.BoatSettingsRepositoryFactory
import unnamed.ConsentsObserver

class MainMenuViewModel : ViewModel() {

    /**
     * Whether this device is sharing, refreshed on every session change.
     */
    val sharingStatus = MutableLiveData<Boolean>()

    val liveTrackSessionController : LiveTrackSessionController = BrinotorApplication.instance.liveTrackController

    /** The live-track sessions as they change. */
    val sessionsLiveData = MutableLiveData<Sessions>()

    /** The number of marine connections, as the engine reports it to the menu. */
    val counterLiveData = MutableLiveData<Int>()
    private val boatSettingsRepository = BoatSettingsRepositoryFactory.getRepository()
    private val boatSettingsLiveData = boatSettingsRepository.getSettings()
    val pendingStatus = MutableLiveData<Boolean>()

    private val settingsObserver = ConsentsObserver(this, 8)

    private val sessionListener = object : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            // Read from the controller on each change rather than taken from the sessions
            // argument. Setting value asserts the main thread, so the controller must deliver this
            // callback there.
            sharingStatus.value = liveTrackSessionController.isSharingFromThisDevice()
            sessionsLiveData.value = sessions
        }
    }


    init {
        liveTrackSessionController.addListener(sessionListener)
        // observeForever has no lifecycle owner, so only the removal in onCleared detaches this
        // observer.
        boatSettingsLiveData.observeForever(settingsObserver)
    }

    override fun onCleared() {
        liveTrackSessionController.removeListener(sessionListener)
        boatSettingsLiveData.removeObserver(settingsObserver)
    }

}
