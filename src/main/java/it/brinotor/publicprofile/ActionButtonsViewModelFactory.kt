package it.brinotor.publicprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import it.brinotor.nativelib.marineconnections.PublicProfileController

/**
 * Builds ActionButtonsViewModel with the given controller for viewModels; whatever class is
 * requested, it returns that view model cast to T.
 */
class ActionButtonsViewModelFactory(
    private val publicProfileController: PublicProfileController,
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ActionButtonsViewModel(publicProfileController) as T
    }

}
