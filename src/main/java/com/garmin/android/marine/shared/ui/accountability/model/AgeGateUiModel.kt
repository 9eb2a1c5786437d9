/*
 * Keeps an age gate's state in a StateFlow seeded at construction and sends user actions out as
 * events on a SharedFlow. The screen calls updateUiAction, and the owner collects events.
 */
package com.garmin.android.marine.shared.ui.accountability.model

import com.garmin.android.marine.shared.ui.api.presentation.SharedUiModel
import com.garmin.android.marine.shared.ui.api.presentation.SharedUiModelUpdater

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class AgeGateUiModel(
    state: AgeGateUiState,
    val resource: AgeGateUiResource
) : SharedUiModel, SharedUiModelUpdater<AgeGateUiState, AgeGateUiAction> {

    private val mutableState = MutableStateFlow(state)
    private val mutableEvents = MutableSharedFlow<AgeGateUiAction>(extraBufferCapacity = 1)

    override val state: StateFlow<AgeGateUiState> = mutableState.asStateFlow()
    override val events: SharedFlow<AgeGateUiAction> = mutableEvents.asSharedFlow()

    override fun updateUiAction(action: AgeGateUiAction) {
        // tryEmit never suspends. With no collector the action is lost, and if the one buffer slot
        // is still full it returns false and the action is dropped.
        mutableEvents.tryEmit(action)
    }
}
