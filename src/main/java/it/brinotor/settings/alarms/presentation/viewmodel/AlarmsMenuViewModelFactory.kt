/*
 * Supplies AlarmsMenuViewModel instances to the lifecycle library, passing in the use case given
 * to this factory, because the view model has no no-argument constructor.
 */
package it.brinotor.settings.alarms.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.settings.alarms.domain.use_case.AlarmsMenuUseCaseImpl

class AlarmsMenuViewModelFactory(private val useCase: AlarmsMenuUseCaseImpl) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AlarmsMenuViewModel(useCase) as T
    }
}
