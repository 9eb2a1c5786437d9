/*
 * Keeps the alarms menu data and the current UI mode as two read-only state flows, each backed by
 * an internal mutable flow. The menu data is loaded once from the repository at construction, and
 * the mode starts at OpenSettings.
 */
package it.brinotor.settings.alarms.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import it.brinotor.settings.alarms.data.repository.AlarmsRepositoryImpl
import it.brinotor.settings.alarms.domain.api.StringRetrieverImpl
import it.brinotor.settings.alarms.domain.use_case.AlarmsMenuUseCaseImpl
import it.brinotor.settings.alarms.presentation.model.AlarmsUIMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlarmsMenuViewModel(val useCase: AlarmsMenuUseCaseImpl) : ViewModel() {
    internal val menuStateMutable = MutableStateFlow(useCase.repository.loadAlarmsData())
    val menuState = menuStateMutable.asStateFlow()
    internal val uiModeMutable = MutableStateFlow<AlarmsUIMode>(AlarmsUIMode.OpenSettings)
    val uiMode = uiModeMutable.asStateFlow()

    companion object {
        // Every read builds a new factory wired to a new repository and string retriever.
        val Factory: ViewModelProvider.Factory
            get() = AlarmsMenuViewModelFactory(AlarmsMenuUseCaseImpl(AlarmsRepositoryImpl(), StringRetrieverImpl()))
    }
}
