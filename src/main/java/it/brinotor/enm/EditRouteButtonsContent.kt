/*
 * Draws the phone route-edit buttons from the view model's uiState. The state is collected as
 * Compose state, so the buttons recompose whenever it changes. Save and go call the given
 * callbacks, while details starts AdvancedRouteDetailsActivity itself, with no extras.
 */
package it.brinotor.enm

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import it.brinotor.quickInfo.AdvancedRouteDetailsActivity
import it.brinotor.route.domain.EditRouteButtonsViewModel
import it.brinotor.route.presentation.PhoneButtonsEditRoute

/**
 * The buttons of the route-edit sheet: details (the route details screen), save and go, enabled
 * from the sheet's button state.
 */
@Composable
fun EditRouteButtonsContent(
    model: EditRouteButtonsViewModel,
    onSaveClick: () -> Unit,
    onStartClick: () -> Unit,
    onAddWaypoint: () -> Unit,
    onUndoClick: () -> Unit,
) {
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    // The details screen is started from the composition's context, so it needs no callback from
    // the caller.
    PhoneButtonsEditRoute(
        onDetailsClick = { context.startActivity(Intent(context, AdvancedRouteDetailsActivity::class.java)) },
        onSaveClick = onSaveClick,
        onGoClick = onStartClick,
        detailsEnable = state.detailsEnable,
        saveEnable = state.saveEnable,
        goEnable = state.goEnable,
        detailsBadge = state.detailsBadge,
    )
}
