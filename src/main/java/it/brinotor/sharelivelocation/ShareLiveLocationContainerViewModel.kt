/*
 * Exposes, as LiveData, how many subscribers follow this device's live track. A listener is
 * registered on the application's live-track controller for the ViewModel's lifetime and posts the
 * count. onCleared removes that same listener instance.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.brinotor.BrinotorApplication
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.Sessions

class ShareLiveLocationContainerViewModel : ViewModel() {
    val sessionsLiveData = MutableLiveData<Int>()
    private val liveTrackController = BrinotorApplication.instance.getLiveTrackSessionController()

    private val sessionListener = object : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            // se si condivide già da un altro device il contatore resta a 0
            sessionsLiveData.postValue(if (sessions.isAlreadySharingFromAnotherDevice) 0
                else sessions.subscribersGuid.size)
        }
    }

    init {
        liveTrackController.addListener(sessionListener)
    }

    override fun onCleared() {
        liveTrackController.removeListener(sessionListener)
    }
}
