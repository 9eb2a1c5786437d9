/*
 * Lets the lifecycle library build an AlarmViewModel around a use case given up front, since the
 * view model needs a constructor argument.
 */
package it.brinotor.settings.alarms.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.settings.alarms.domain.use_case.AlarmUseCaseImpl

class AlarmViewModelFactory(private val useCase: AlarmUseCaseImpl) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AlarmViewModel(useCase) as T
    }
}
