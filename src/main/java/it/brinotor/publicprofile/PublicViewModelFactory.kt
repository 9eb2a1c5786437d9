/*
 * Builds a PublicProfileFragmentViewModel around the given use case, whatever ViewModel class is
 * requested.
 */
package it.brinotor.publicprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PublicViewModelFactory(val useCase: PublicProfilePageUseCaseImpl) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PublicProfileFragmentViewModel(useCase) as T
    }
}
