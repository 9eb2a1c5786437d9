/*
 * Supplies a new ShareLiveLocationContainerViewModel for any requested class through an unchecked
 * cast.
 */
package it.brinotor.sharelivelocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SharingLiveLocationButtonViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareLiveLocationContainerViewModel() as T
    }

}
