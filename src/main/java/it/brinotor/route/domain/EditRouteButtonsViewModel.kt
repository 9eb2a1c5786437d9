package it.brinotor.route.domain

import androidx.lifecycle.ViewModel
import it.brinotor.route.datamodel.EditRouteButtonsStateHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditRouteButtonsViewModel : ViewModel() {
    /**
     * Starts with all four button flags false; only this class can write, callers get the
     * read-only uiState.
     */
    private val mutableUiState: MutableStateFlow<EditRouteButtonsStateHolder> =
        MutableStateFlow(EditRouteButtonsStateHolder(false, false, false, false))

    val uiState: StateFlow<EditRouteButtonsStateHolder> = mutableUiState.asStateFlow()
}
