/*
 * Bundles what a route cell needs to draw itself: the view type and width of the incoming and
 * outgoing legs, the waypoint type and a status.
 */
package it.brinotor.route.datamodel

import it.brinotor.route.presentation.data.RouteViewStatus
import it.brinotor.route.presentation.data.RouteViewType
import it.brinotor.route.presentation.data.WPType

data class CellCosmeticData(
    val inLeg: RouteViewType,
    val outLeg: RouteViewType,
    val wpType: WPType,
    val status: RouteViewStatus,
    val inLegWidth: Int,
    val outLegWidth: Int,
)
