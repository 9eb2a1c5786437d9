/*
 * Always builds a BoatSettingsViewModel from the given use case and ignores modelClass, so request
 * only that view model type.
 */
package it.brinotor.settings.boat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val useCase: BoatSettingsPageUseCaseImpl) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BoatSettingsViewModel(useCase) as T
}
