/*
 * Builds PublicProfileConnectionsViewModel for ViewModelProvider from a session controller and two
 * SDK-backed controllers, whatever modelClass is asked for.
 */
package it.brinotor.publicprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.marineconnection.ConnectionsActionsController
import it.brinotor.marineconnection.ConnectionsActionsControllerSdk
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController

class PublicProfileConnectionsViewModelFactory(
    private val sessionController: LiveTrackSessionController,
    controller: PublicProfileConnectionsControllerSdk,
    actionsController: ConnectionsActionsControllerSdk
) : ViewModelProvider.Factory {

    /**
     * The SDK types taken by the constructor are stored as the interface types the view model
     * expects.
     */
    private val controller: PublicProfileConnectionsController = controller
    private val actionsController: ConnectionsActionsController = actionsController

    /**
     * The cast is unchecked: a request for any other ViewModel class still gets this view model,
     * and it fails with ClassCastException only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PublicProfileConnectionsViewModel(
            sessionController,
            controller,
            actionsController
        ) as T
    }
}
