/*
 * Holds the connections screen's list, search and error state as LiveData. On creation it
 * registers a peer with the connections controller, and that peer's callbacks become whole
 * MarineConnectionData objects posted to state. Error callbacks become alerts, and live-track
 * session changes become the set of publisher ids. onCleared undoes both registrations. All
 * updates use postValue, so reads of state.value can miss a value that was posted but not yet
 * delivered.
 */
package it.brinotor.settings.marineconnection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.brinotor.BrinotorApplication
import it.brinotor.marineconnection.MarineConnectionErrorsInterface
import it.brinotor.marineconnection.MarineConnectionsInterface
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl
import it.brinotor.nativelib.marineconnections.Sessions
import uv.models.MarineConnectionModel
import uv.models.MarineConnectionsModel

class MarineConnectionsViewModel : ViewModel() {

    /**
     * Each update replaces the whole data object rather than mutating it, except in modelUpdated.
     */
    val state = MutableLiveData<MarineConnectionData>()
    val alerts = MutableLiveData<AlertErrorData>()
    val connectionsController = MarineConnectionsControllerImpl()
    val liveTrackController = BrinotorApplication.instance.getLiveTrackSessionController()

    /**
     * The guid keys of the sessions currently publishing, refreshed on every session status
     * change.
     */
    val publishers = MutableLiveData<Set<String>>()

    /**
     * Copied into state only when a search completes, so it must hold the searched text before
     * results arrive.
     */
    var searchQuery:String = ""

    val errorsListener = object : MarineConnectionErrorsInterface {
        override fun alertNetworkError() =  alerts.postValue(AlertErrorData(AlertError.CONNECT_NETWORK_ERROR))
        override fun alertServerError() = alerts.postValue(AlertErrorData(AlertError.CONNECT_SERVER_ERROR))
        // Accept and decline conflicts both map to the same alert.
        override fun conflictAcceptError() = alerts.postValue(AlertErrorData(AlertError.LIST_DECLINE_ACCEPT_DENIED))
        override fun conflictConnectError() = alerts.postValue(AlertErrorData(AlertError.CONNECT_REQUEST_DENIED))
        override fun conflictDeclineError() = alerts.postValue(AlertErrorData(AlertError.LIST_DECLINE_ACCEPT_DENIED))
    }

    private val sessionsListener = object : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            publishers.postValue(sessions.publishersGuidPosition.keys)
        }
    }

    init {
        connectionsController.initConnectionsPeer(object : MarineConnectionsInterface {
            // Pending connections come first: 2 pending and 3 accepted give a list of 5, with the
            // pending ones at indices 0 and 1.
            override fun connections(connections: ArrayList<MarineConnectionModel>, pendingConnections: ArrayList<MarineConnectionModel>) {
                val allConnections = ArrayList<MarineConnectionModel>()
                allConnections.addAll(pendingConnections)
                allConnections.addAll(connections)
                postState(allConnections, OnViewError.NONE, MarineConnectionUIType.LIST)
            }

            override fun modelUpdated(model: MarineConnectionModel) {
                // Stays at -1 when there is no state or no entry with this id, and then the update
                // is dropped.
                val index = state.value?.connectionsModel?.connections?.indexOfFirst { it.id == model.id } ?: -1
                if(index >= 0) {
                    // Replaces the entry in the current list, then posts a new data object around
                    // that same list so observers are notified.
                    state.value?.connectionsModel?.connections?.set(index, model)
                    state.value?.connectionsModel?.connections?.apply {
                        postState(this, OnViewError.NONE, state.value!!.uiType)
                    }
                }
            }

            override fun noConnectionResults() {
                postState(null, OnViewError.LIST_NO_CONNECTION, MarineConnectionUIType.LIST)
            }

            override fun notEnoughChars() {
                postState(null, OnViewError.SEARCH_NOT_ENOUGH_CHARS, MarineConnectionUIType.SEARCH)
            }

            override fun noSearchResults() {
                postState(null, OnViewError.SEARCH_NO_RESULTS, MarineConnectionUIType.SEARCH)
            }

            override fun onViewNetworkError() {
                // Keeps the current screen, treats START as SEARCH, and falls back to LIST when no
                // state exists.
                var type = state.value?.uiType ?: MarineConnectionUIType.LIST
                if(type == MarineConnectionUIType.START){
                    type = MarineConnectionUIType.SEARCH
                }
                postState(null, OnViewError.SEARCH_NO_CONNECTION, type)
            }

            override fun onViewServerError() {
                postState(null, OnViewError.SEARCH_SERVER_ERROR, MarineConnectionUIType.SEARCH)
            }

            override fun searchCompleted(results: ArrayList<MarineConnectionModel>) {
                postState(results, OnViewError.NONE, MarineConnectionUIType.SEARCH, searchQuery)
            }

            override fun searchStarted() {
                // Keeps the current list and error and switches only to START. Before any state
                // exists, it starts from an empty list.
                state.postValue(MarineConnectionData(state.value?.connectionsModel ?: MarineConnectionsModel(ArrayList()), state.value?.onViewError ?: OnViewError.NONE, MarineConnectionUIType.START))
            }
        })

        // Added here and removed in onCleared, so the listener lives exactly as long as this
        // ViewModel.
        liveTrackController.addListener(sessionsListener)
    }

    override fun onCleared() {
        connectionsController.destroyConnectionsPeer()
        liveTrackController.removeListener(sessionsListener)
    }

    /**
     * A null list becomes an empty model. Because the query defaults to empty, every post except
     * searchCompleted clears the shown query.
     */
    private fun postState(list: ArrayList<MarineConnectionModel>? = null, error: OnViewError = OnViewError.NONE, uiType: MarineConnectionUIType, query: String = ""){
        state.postValue(MarineConnectionData(MarineConnectionsModel(list ?: ArrayList()),error,uiType, query))
    }

    /** The search field's text: the connections service searches for it and answers through the peer. */
    fun searchConnection(text: String) = connectionsController.search(text)

    /**
     * Changes only the UI type and keeps the list, error and query. Without any state it starts
     * from an empty list and the default error.
     */
    fun setUiType(uiType: MarineConnectionUIType){
        val current = state.value
        state.postValue(if(current != null){
            MarineConnectionData(current.connectionsModel, current.onViewError, uiType, current.searchQuery)
        }else {
            MarineConnectionData(MarineConnectionsModel(ArrayList()), uiType = uiType)
        })
    }
}
