/*
 * Supplies AcceptDestinationViewModel with its status manager and repository, which the default
 * ViewModel creation could not pass in.
 */
package it.brinotor.acceptdestination.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import it.brinotor.acceptdestination.data.repository.AcceptDestinationRepositoryImpl
import it.brinotor.acceptdestination.presentation.api.AcceptDestinationStatusManager

class AcceptDestinationViewModelFactory(
    private val statusManager: AcceptDestinationStatusManager,
    private val repository: AcceptDestinationRepositoryImpl
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked, so every request gets a new AcceptDestinationViewModel cast to
     * T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AcceptDestinationViewModel(statusManager, repository) as T
    }
}
