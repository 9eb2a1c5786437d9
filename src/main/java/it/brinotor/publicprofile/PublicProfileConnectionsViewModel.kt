/*
 * Gives the UI a public profile's connections, the ids of live-tracking publishers and action
 * errors as LiveData. The constructor hooks listeners into the session, connections and actions
 * controllers and asks for the connection list. onCleared destroys the controllers and detaches
 * the same listener objects. A single-connection update patches the current list by id. Full lists
 * and errors are assigned inside viewModelScope coroutines.
 */
package it.brinotor.publicprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.brinotor.common.Event
import it.brinotor.marineconnection.ConnectionsActionsController
import it.brinotor.marineconnection.ConnectionsActionsErrorListener
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.Sessions
import kotlinx.coroutines.launch
import uv.models.MarineConnectionModel

class PublicProfileConnectionsViewModel(
    private val sessionController: LiveTrackSessionController,
    val connectionsController: PublicProfileConnectionsController,
    val actionsController: ConnectionsActionsController
) : ViewModel() {

    val publisherGuids = MutableLiveData<Set<String>>()
    val errors = MutableLiveData<Event<String>>()
    val connections = MutableLiveData<List<MarineConnectionModel>>()

    private val sessionsListener: LiveTrackAllSessionsListener =
        object : LiveTrackAllSessionsListener {
            override fun onSessionsStatusChanged(sessions: Sessions) {
                // Only the key set of publishersGuidPosition is kept, so observers see which
                // publishers are present but not their positions.
                publisherGuids.value = sessions.publishersGuidPosition.keys
            }
        }

    private val publicProfileConnectionsListener: PublicProfileConnectionsListener =
        object : PublicProfileConnectionsListener {
            override fun onConnectionUpdate(model: MarineConnectionModel) {
                // A fresh copy is edited and assigned, so the list observers already hold is never
                // changed in place. A null current value acts as empty, so no id matches and
                // nothing is emitted. Example: for [a, b], an update with b's id replaces index 1
                // and emits [a, b'].
                val conns = ArrayList(connections.value ?: emptyList())
                // Replace the existing entry with the same id; unknown connections are ignored
                val index = conns.indexOfFirst { it.id == model.id }
                if (index != -1) {
                    conns[index] = model
                    connections.value = conns
                }
            }

            override fun onConnectionsListUpdate(list: List<MarineConnectionModel>) {
                viewModelScope.launch {
                    connections.value = list
                }
            }

        }

    private val onErrorListener: ConnectionsActionsErrorListener =
        object : ConnectionsActionsErrorListener {
            override fun onError(event: Event<String>) {
                viewModelScope.launch {
                    errors.value = event
                }
            }
        }

    init {
        // Each controller is initialised before use. The connections listener is added before
        // fetchConnections so the list it delivers has a receiver.
        connectionsController.init()
        sessionController.addListener(sessionsListener)
        connectionsController.addListener(publicProfileConnectionsListener)
        connectionsController.fetchConnections()

        actionsController.init()
        actionsController.addListener(onErrorListener)
    }

    override fun onCleared() {
        // The listeners removed here must be the same instances added in init, which is why they
        // are kept as properties.
        connectionsController.destroy()
        connectionsController.removeListener(publicProfileConnectionsListener)
        sessionController.removeListener(sessionsListener)

        actionsController.destroy()
        actionsController.removeListener(onErrorListener)
    }
}
