/*
 * Tells whether a cell belongs to a routing leg. The three branches together reduce to inLeg being
 * ROUTING, so the outgoing leg never changes the result.
 */
package it.brinotor.route.datamodel

import it.brinotor.route.presentation.data.RouteViewType

fun isRoutingCell(data: CellCosmeticData): Boolean {
    val outLegType = data.outLeg
    val inLegType = data.inLeg

    return (inLegType == RouteViewType.ROUTING && outLegType == RouteViewType.ROUTING)
            ||
            (inLegType == RouteViewType.ROUTING && outLegType != RouteViewType.NONE)
            ||
            (inLegType == RouteViewType.ROUTING && outLegType == RouteViewType.NONE)
}
