/*
 * Builds a ProfileFragmentViewModel around the given use case for every requested class, ignoring
 * modelClass.
 */
package it.brinotor.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val useCase: ProfilePageUseCaseImpl) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileFragmentViewModel(useCase) as T
    }
}
