/*
 * Builds a SharingListViewModel from the two controllers it was given, so that ViewModelProvider
 * can create it.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController
import it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListControllerImpl

class SharingListViewModelFactory(
    private val listController: ShareLiveLocationReceiverListControllerImpl,
    private val sessionController: LiveTrackSessionController
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast is unchecked, so request only SharingListViewModel
     * through this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SharingListViewModel(
            listController,
            sessionController
        ) as T
    }

}
