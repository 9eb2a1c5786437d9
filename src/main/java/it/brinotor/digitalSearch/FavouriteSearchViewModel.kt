/*
 * Exposes the share controller's shared items to the UI as LiveData. On construction it
 * initializes the controller, then loads the controller's current items on the IO dispatcher.
 * fetchSharedItems has the controller fetch, and its callback reloads them through
 * refreshSharedItems. onCleared destroys the controller.
 */
package it.brinotor.digitalSearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import it.brinotor.nativelib.marineconnections.ShareControllerSdk
import it.brinotor.nativelib.marineconnections.SharedItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavouriteSearchViewModel(val shareController: ShareControllerSdk) : ViewModel(){
    private val sharedItems =  MutableLiveData(SharedItems(emptyList()))
    /**
     * Observers are notified only when a posted value differs from the current one by equals.
     */
    val sharedItemsLiveData = sharedItems.distinctUntilChanged()

    init {
        shareController.init()
        viewModelScope.launch(Dispatchers.IO) {
            // postValue, not setValue, because this runs on an IO thread.
            sharedItems.postValue(shareController.getSharedItems())
        }
    }

    /**
     * Asks the share controller to fetch the user's shared items; once fetched,
     * they are reloaded into [sharedItemsLiveData].
     */
    fun fetchSharedItems()
    {
        viewModelScope.launch(Dispatchers.IO) {
            shareController.fetchSharedItems { refreshSharedItems() }
        }
    }

    fun refreshSharedItems()
    {
        viewModelScope.launch(Dispatchers.IO) {
            sharedItems.postValue(shareController.getSharedItems())
        }
    }

    override fun onCleared() {
        shareController.destroy()
    }
}
