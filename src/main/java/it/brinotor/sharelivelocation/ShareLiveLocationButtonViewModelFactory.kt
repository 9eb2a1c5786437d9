/*
 * Builds the button ViewModel around the given use case and casts it to the requested type.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShareLiveLocationButtonViewModelFactory(private val useCase: ShareLiveLocationUseCase) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareLiveLocationButtonViewModel(useCase) as T
    }
}
