/*
 * Holds quick info state, null until set; liveData mirrors the same flow for non-Compose
 * observers.
 */
package it.brinotor.map.realTimeQuickInfo.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow

class RealTimeQuickInfoViewModel : ViewModel() {
    val stateFlow = MutableStateFlow<RealTimeQuickInfoUiState?>(null)

    val liveData = stateFlow.asLiveData()
}
