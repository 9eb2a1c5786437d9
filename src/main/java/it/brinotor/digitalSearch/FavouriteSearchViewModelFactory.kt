/*
 * Returns a FavouriteSearchViewModel over the controller given here, whatever modelClass is
 * requested, so callers must ask for that class.
 */
package it.brinotor.digitalSearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.nativelib.marineconnections.ShareControllerSdk

class FavouriteSearchViewModelFactory(private val shareControllerSdk: ShareControllerSdk) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FavouriteSearchViewModel(shareControllerSdk) as T
    }
}
