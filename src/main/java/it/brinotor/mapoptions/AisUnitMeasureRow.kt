/*
 * Turns the view model's state flow into Compose state, passes the options, enabled flag and
 * selection to the picker, and sends the chosen index back to selectUnit.
 */
package it.brinotor.mapoptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import it.brinotor.mapoptions.presentation.AisVesselLengthUnitViewModel
import it.brinotor.mapoptions.presentation.VesselLengthUnitPicker

/** The AIS page's vessel-length unit row: the picker bound to its view model. */
@Composable
fun AisUnitMeasureRow(viewModel: AisVesselLengthUnitViewModel) {
    // collectAsState recomposes the row on every new state.
    val state by viewModel.state.collectAsState()
    VesselLengthUnitPicker(
        list = state.options,
        enabled = state.enabled,
        selected = state.selected,
        onSelect = { index -> viewModel.selectUnit(index) }
    )
}
