/*
 * Builds the receiver list view model around the controller given at construction; create ignores
 * modelClass and always returns that type, cast unchecked to T.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListController

class ShareLiveLocationReceiverListViewModelFactory(
    private val controller: ShareLiveLocationReceiverListController
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        @Suppress("UNCHECKED_CAST")
        return ShareLiveLocationReceiverListViewModel(controller) as T
    }
}
