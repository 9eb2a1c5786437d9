/*
 * Keeps the controller's connection list and the ids the user has selected, and publishes them as
 * rows to LiveData. init registers both controller callbacks, then starts the controller, and
 * onCleared stops it.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListController
import it.brinotor.utils.fileLastModified
import uv.models.MarineConnectionModel

class ShareLiveLocationReceiverListViewModel(
    val controller: ShareLiveLocationReceiverListController
) : ViewModel() {

    private val connections: MutableList<MarineConnectionModel> = mutableListOf()

    val selectedIds = mutableSetOf<String>()

    val connectionsLiveData = MutableLiveData<List<ConnectionSelectableModel>>()

    init {
        controller.onMarineConnectionModelChanged { model ->
            val index = connections.indexOfFirst { it.id == model.id }
            // An update for an id not in the list is dropped, though the list is still
            // republished.
            if (index >= 0) connections[index] = model
            publishConnections()
        }
        controller.onMarineConnectionModelListChanged { models ->
            connections.clear()
            connections.addAll(models)
            publishConnections()
        }
        controller.start()
    }

    override fun onCleared() {
        controller.stop()
    }

    fun publishConnections() {
        // Each row pairs a connection with its selection flag and its image's last-modified value.
        connectionsLiveData.value = connections.map { ConnectionSelectableModel(it, selectedIds.contains(it.id), it.pathImage.fileLastModified) }
    }
}
