package it.brinotor.route.domain

import androidx.lifecycle.ViewModel
import it.brinotor.route.datamodel.EditRouteButtonsStateHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditRouteButtonsViewModel : ViewModel() {
    /**
     * Starts with all four button flags false; the route-edit sheet writes the flags as the route
     * changes.
     */
    private val mutableUiState: MutableStateFlow<EditRouteButtonsStateHolder> =
        MutableStateFlow(EditRouteButtonsStateHolder(false, false, false, false))

    val uiState: MutableStateFlow<EditRouteButtonsStateHolder> = mutableUiState
}
