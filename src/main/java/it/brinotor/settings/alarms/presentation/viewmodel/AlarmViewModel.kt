/*
 * Holds the status of one alarm, chosen by the use case's alarm type, as a state flow that screens
 * observe. The value is read from the repository once, when the view model is built, and observers
 * see later changes only through writes to the internal mutable flow.
 */
package it.brinotor.settings.alarms.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.settings.alarms.data.repository.AlarmsRepositoryImpl
import it.brinotor.settings.alarms.domain.model.AIS
import it.brinotor.settings.alarms.domain.model.AutoGuidance
import it.brinotor.settings.alarms.domain.use_case.AlarmUseCaseImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlarmViewModel(val useCase: AlarmUseCaseImpl) : ViewModel() {
    internal val statusMutable = MutableStateFlow(
        when (useCase.alarmType) {
            AIS -> useCase.repository.loadAlarmsData().aisAlarm
            AutoGuidance -> useCase.repository.loadAlarmsData().autoGuidanceAlarm
        },
    )
    val status = statusMutable.asStateFlow()

    companion object {
        /** The auto-guidance alarm's view model, over the engine's alarm settings. */
        val Factory: ViewModelProvider.Factory
            get() = AlarmViewModelFactory(AlarmUseCaseImpl(AutoGuidance, AlarmsRepositoryImpl()))
    }
}
