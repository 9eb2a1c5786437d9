/*
 * Computes the sharing visibility of one item and publishes it as LiveData. update() either posts
 * a loading state and fetches shared items, or recomputes straight away. Connectivity changes also
 * trigger a recompute. Every path ends in updateValue, which maps the item's subscriber count to a
 * status and label. The share controller and connectivity listener are set up in init and released
 * in onCleared.
 */
package it.brinotor.common.header

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import it.brinotor.BrinotorApplication
import it.brinotor.common.DBUtils
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.sharedata.ConnectivityRepository
import it.brinotor.singleAppMarineLakesHD.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VisibilityWidgetViewModel(var itemId: Long,
                                private val shareController: ShareController,
                                private val connectivityRepository: ConnectivityRepository): ViewModel() {

    /**
     * Written only through postValue, so updates may come from non-main threads.
     */
    val state = MutableLiveData<VisibilityWidgetModel>()

    // Must be created before the init block registers it
    private val networkListener: () -> Unit = {
        CancelableExternalThreadCoroutineScope().launch {
            // A network error here is the inverse of current connectivity, so losing the
            // connection with no subscribers gives UNKNOWN.
            updateValue(!connectivityRepository.isConnected())
        }
    }

    init {
        shareController.init()
        connectivityRepository.addConnectivityListener(networkListener)
    }

    override fun onCleared() {
        // Releases what init acquired; a listener left registered would keep invoking a cleared
        // view model.
        shareController.destroy()
        connectivityRepository.removeConnectivityListener(networkListener)
    }

    private suspend fun updateValue(networkError: Boolean) {
        val connectionList = ArrayList(shareController.getSubscribersList(itemId))

        // An itemId of -1, or a network error with no subscribers, gives UNKNOWN with an empty
        // label and skips the database lookup.
        if((itemId == -1L) || (networkError && connectionList.size == 0)){
            val newState = VisibilityWidgetModel(VisibilityWidgetStatus.UNKNOWN, "", false)
            state.postValue(newState)
            return
        }

        val markDataObject = DBUtils.getGeoItem(BrinotorApplication.getContext(), itemId.toInt())
        val needToUpdate = ShareUpdateChecker().needToUpdate(markDataObject, shareController)
        val resources = BrinotorApplication.getContext().resources

        // This is the plural label for the subscriber count; for example, 3 inserts 3 into the
        // plural form. It is replaced when the count is zero.
        var visString = resources.getQuantityString(R.plurals.mc_connections,  connectionList.size, connectionList.size)
        val status = when (connectionList.size) {
            0 -> {
                visString = BrinotorApplication.getContext().getString(R.string.only_me)
                VisibilityWidgetStatus.ONLY_ME
            }
            // Exactly one subscriber maps to SOME_CONNECTIONS; two or more, such as 3, map to
            // ALL_MY_CONNECTIONS.
            1 -> VisibilityWidgetStatus.SOME_CONNECTIONS
            else -> VisibilityWidgetStatus.ALL_MY_CONNECTIONS
        }

        val newState = VisibilityWidgetModel(status, visString, needToUpdate)
        state.postValue(newState)
    }

    fun update(){
        viewModelScope.launch(Dispatchers.IO) {
            if(ShareController.shouldPerformFetch()){
                // The default model shows LOADING until the fetch callback recomputes the state.
                val newState = VisibilityWidgetModel()
                state.postValue(newState)
                shareController.fetchSharedItems { response ->
                    CancelableExternalThreadCoroutineScope().launch { updateValue(response.networkError) }
                }
            }
            else{
                // No fetch is needed, so the state is recomputed assuming no network error.
                updateValue(false)
            }
        }
    }
}
