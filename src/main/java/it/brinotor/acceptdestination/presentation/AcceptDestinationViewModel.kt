/*
 * Turns the pending intent in AcceptDestinationIntentHolder into a single lookup result for the
 * UI. getLatLon first asks the status manager whether to go on, then takes a URL from the intent
 * and clears the holder. It resolves the URL through the repository off the main thread and emits
 * the result on a shared flow that the UI observes as LiveData.
 */
package it.brinotor.acceptdestination.presentation

import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import it.brinotor.acceptdestination.data.AcceptDestinationIntentHolder
import it.brinotor.acceptdestination.data.AcceptDestinationResult
import it.brinotor.acceptdestination.data.NothingToDo
import it.brinotor.acceptdestination.data.repository.AcceptDestinationRepositoryImpl
import it.brinotor.acceptdestination.presentation.api.AcceptDestinationStatusManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AcceptDestinationViewModel(
    private val statusManager: AcceptDestinationStatusManager,
    private val repository: AcceptDestinationRepositoryImpl
) : ViewModel() {

    /**
     * This flow has no replay and no buffer, so a result emitted while events has no active
     * observer is dropped, not queued.
     */
    private val eventFlow = MutableSharedFlow<AcceptDestinationResult>()

    val events = eventFlow.asLiveData()

    fun getLatLon() {
        viewModelScope.launch {
            if(!statusManager.destinationStatus()) {
                eventFlow.emit(NothingToDo)
                return@launch
            }

            // Shared text takes precedence over a geo: URI
            val intent = AcceptDestinationIntentHolder.intentLiveData.value
            // For example, an intent with text "see here" gives that text, a geo:45.1,7.6 data URI
            // without text gives "geo:45.1,7.6", and an http URI without text gives null.
            val url = if (intent != null && (intent.hasExtra(Intent.EXTRA_TEXT) ||
                        intent.data != null && intent.scheme != null && intent.scheme == "geo")) {
                if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                    intent.getStringExtra(Intent.EXTRA_TEXT)
                } else {
                    intent.dataString
                }
            } else {
                null
            }

            // The holder is cleared before the null check, so an intent that was used or could not
            // be used is not read again on the next call.
            AcceptDestinationIntentHolder.intentFlow.value = null

            // When there is no URL, no event is emitted at all, unlike the NothingToDo case.
            if (url == null) return@launch

            val result = withContext(Dispatchers.IO) {
                repository.getLatLon(url)
            }

            eventFlow.emit(result)
        }
    }
}
