/*
 * Keeps the marine connection models from the list controller and the subscriber guids from
 * session status callbacks, and publishes to filteredModels only the models whose id is a current
 * subscriber. Both kinds of update end in refreshFilteredModels, which rebuilds the whole list and
 * posts it with postValue. init registers the callbacks, starts the list controller and adds the
 * session listener, and onCleared undoes both.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListControllerImpl
import it.brinotor.nativelib.marineconnections.Sessions
import uv.models.MarineConnectionModel

class SharingListViewModel(
    val listController: ShareLiveLocationReceiverListControllerImpl,
    private val sessionController: LiveTrackSessionController
) : ViewModel() {
    /**
     * Replaces the subscriber set wholesale on every status change; as a nested class it can still
     * reach the view model's private members through the reference it holds.
     */
    class SessionListener(val viewModel: SharingListViewModel) : LiveTrackAllSessionsListener {
        override fun onSessionsStatusChanged(sessions: Sessions) {
            val newGuids = sessions.subscribersGuid
            viewModel.subscriberGuids.run {
                // Clearing first drops guids of subscribers that left, and the set collapses any
                // repeated guid.
                clear()
                addAll(newGuids)
            }
            viewModel.refreshFilteredModels()

        }
    }

    /**
     * Holds the models in arrival order, a changed model keeps its position, and a new full list
     * replaces the contents exactly as delivered.
     */
    private val marineConnectionModels = arrayListOf<MarineConnectionModel>()
    private val subscriberGuids = mutableSetOf<String>()

    val filteredModels = MutableLiveData<List<MarineConnectionModel>>()

    /**
     * One instance is kept so onCleared removes the same listener that init added.
     */
    private val sessionListener = SessionListener(this)


    init {
        listController.onMarineConnectionModelChanged {
            // A single changed model replaces an earlier entry with the same id, or is appended.
            val index = marineConnectionModels.indexOfFirst { model -> model.id == it.id }
            if (index >= 0) marineConnectionModels[index] = it else marineConnectionModels.add(it)
            refreshFilteredModels()
        }
        listController.onMarineConnectionModelListChanged {
            marineConnectionModels.apply {
                clear()
                addAll(it)
            }
            refreshFilteredModels()

        }
        listController.start()
        sessionController.addListener(sessionListener)
    }

    // Publishes only the models whose id belongs to a current session subscriber
    private fun refreshFilteredModels() {
        // Builds a new list each time, for example models a, b, c with subscribers {b, x} post
        // [b], and an empty subscriber set posts an empty list.
        ArrayList<MarineConnectionModel>().apply {
            marineConnectionModels.forEach { model ->
                if (subscriberGuids.contains(model.id)) {
                    add(model)
                }
            }
            // postValue may be called off the main thread, and if several posts happen before the
            // main thread runs, observers get only the last.
            filteredModels.postValue(this)
        }
    }


    override fun onCleared() {
        listController.stop()
        sessionController.removeListener(sessionListener)
    }
}
