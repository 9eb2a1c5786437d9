/*
 * Builds the ShareFlowViewModel from the share flow's concrete collaborators. The constructor
 * accepts implementation types, and the private fields store the same objects under their
 * interface types, so the view model receives only interfaces. mode and connectionIds are passed
 * through unchanged. create ignores modelClass and always builds a ShareFlowViewModel, cast to the
 * requested type.
 */
package it.brinotor.sharedata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.firebase.ShareFlowLogger
import it.brinotor.firebase.ShareFlowLoggerInterface
import it.brinotor.nativelib.marineconnections.ConnectionsController
import it.brinotor.nativelib.marineconnections.ConnectionsControllerImpl
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.nativelib.marineconnections.ShareControllerSdk

class ShareFlowViewModelFactory(
    private val mode: ShareFlowMode,
    private val connectionIds: LongArray,
    connectionsController: ConnectionsControllerImpl,
    connectivityRepository: ConnectivityRepositoryImpl,
    consentsRepository: ShareFlowConsentsRepositoryImpl,
    subscriptionRepository: ShareFlowSubscriptionRepositoryImpl,
    shareOtherOptions: ShareOtherOptionsImpl,
    shareController: ShareControllerSdk,
    logger: ShareFlowLogger,
) : ViewModelProvider.Factory {

    /**
     * Assigning to interface-typed fields is the only change made here; each field refers to the
     * same object that was passed in.
     */
    private val connectionsController: ConnectionsController = connectionsController
    private val connectivityRepository: ConnectivityRepository = connectivityRepository
    private val consentsRepository: ShareFlowConsentsRepository = consentsRepository
    private val subscriptionRepository: ShareFlowSubscriptionRepository = subscriptionRepository
    private val shareOtherOptions: ShareOtherOptions = shareOtherOptions
    private val shareController: ShareController = shareController
    private val logger: ShareFlowLoggerInterface = logger

    /**
     * Each call builds a new view model. The ViewModelProvider that calls this factory keeps the
     * instance for its owner, so a fragment gets the same one again on later reads.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareFlowViewModel(
            mode,
            connectionIds,
            connectionsController,
            connectivityRepository,
            consentsRepository,
            subscriptionRepository,
            shareOtherOptions,
            shareController,
            logger
        ) as T
    }
}
