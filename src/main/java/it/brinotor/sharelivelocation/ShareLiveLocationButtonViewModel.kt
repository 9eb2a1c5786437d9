/*
 * Turns the share-live-location use case into a button status and one-shot request results for the
 * UI. On creation it starts the use case and registers a listener whose started flag feeds
 * publishStatus. On clearing it stops the use case and drops the listener. Each request runs in
 * viewModelScope and posts its SessionRequestResult wrapped in an Event.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.brinotor.common.Event
import it.brinotor.nativelib.marineconnections.SessionRequestResult
import kotlinx.coroutines.launch

/***************************************************************************************************
 * VIEWMODEL DEL BOTTONE
 **************************************************************************************************/
class ShareLiveLocationButtonViewModel(private val useCase: ShareLiveLocationUseCase) : ViewModel() {
    /**
     * Mirrors the last value reported by the use case listener and is changed nowhere else.
     */
    private var sharing = false
    /**
     * True while grantLiveLocationConsent or startSession are waiting on the use case; stopSession
     * never sets it.
     */
    private var loading = false
    val statusLiveData = MutableLiveData<ShareLiveLocationButtonStatus>()
    val resultLiveData = MutableLiveData<Event<SessionRequestResult>>()

    init {
        useCase.start()
        useCase.setListener(object : ShareLiveLocationSessionListener {
            override fun onSharingChanged(started: Boolean) {
                sharing = started
                publishStatus()
            }
        })
    }

    override fun onCleared() {
        useCase.stop()
        useCase.setListener(null)
    }

    /**
     * Rebuilds the whole status from both flags plus a fresh GPS permission check, so it can be
     * called after either flag changes.
     */
    fun publishStatus() {
        val newStatus = ShareLiveLocationButtonStatus(
            sessionRunning = sharing,
            loading = loading,
            hasGpsPermission = useCase.isLocationAvailable()
        )
        statusLiveData.value = newStatus
    }

    fun fetchSessions() {
        viewModelScope.launch {
            useCase.resetSession()
        }
    }

    fun grantLiveLocationConsent() {
        viewModelScope.launch {
            loading = true
            publishStatus()

            // If requestSession fails, its result is the one published and no restart is tried.
            var result = useCase.requestSession()
            // se la richiesta riesce si avvia subito la sessione
            if (result.success) result = useCase.requestSessionRestart()

            loading = false
            publishStatus()
            resultLiveData.value = Event(result)
        }
    }

    fun startSession() {
        viewModelScope.launch {
            loading = true
            publishStatus()
            val result = useCase.requestSessionRestart()
            loading = false
            publishStatus()
            resultLiveData.value = Event(result)
        }
    }

    fun stopSession() {
        viewModelScope.launch {
            // The button's running state is not changed here; it changes only when the listener
            // reports it.
            val result = useCase.requestSessionStop()
            resultLiveData.value = Event(result)
        }
    }
}
