/*
 * Draws a route's detail rows in a lazy column from a RouteDetailsUIState. Rows that isRoutingCell
 * marks get the calculating cell; all others get the regular details cell with a state holder, a
 * selection flag and a divider. showRouteDetails lets View code use this by replacing a
 * ComposeView's content with the list for the given state.
 */
package it.brinotor.route.presentation

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import it.brinotor.route.RouteManager
import it.brinotor.route.datamodel.RouteCellData
import it.brinotor.route.datamodel.RouteDetailsUIState
import it.brinotor.route.datamodel.isRoutingCell
import it.brinotor.route.presentation.data.RouteViewStatus
import it.brinotor.route.presentation.data.createStateHolder

/**
 * The route's cells in order: a leg the engine still calculates shows its progress and can be
 * cancelled; a tap on a waypoint selects it.
 */
@Composable
fun RouteDetailsList(state: RouteDetailsUIState) {
    LazyColumn {
        itemsIndexed(state.routeDetails) { index, element ->
            val cell = element.routeCellData
            if (isRoutingCell(element.cosmeticData)) {
                // Only waypoint data carries a progress; any other cell, or a null progress, falls
                // back to -1.
                val progress = (cell as? RouteCellData.CellWayPointData)?.progress ?: -1
                // A percentage becomes a fraction, 45 to 0.45, and a negative value becomes null.
                RouteCalculatingCell(progress = if (progress < 0) null else progress / 100f,
                    onCancel = { RouteManager.createDetailsController().abort() })
            } else {
                // A tap selects by the waypoint's originalIndex, not its position in this list,
                // and non-waypoint rows ignore taps; the last row gets no divider.
                RouteDetailsCell(
                    onClick = { if (cell is RouteCellData.CellWayPointData) RouteManager.selectWaypoint(cell.originalIndex) },
                    routeDetailsStateHolder = createStateHolder(element, index),
                    selected = element.cosmeticData.status == RouteViewStatus.SELECTED,
                    needDivider = index < state.routeDetails.size - 1
                )
            }
        }
    }
}

/** Shows [state] in [view] (the Java details view's list). */
fun showRouteDetails(view: ComposeView, state: RouteDetailsUIState) {
    view.setContent { RouteDetailsList(state) }
}
