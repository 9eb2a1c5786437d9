/*
 * Holds the ordered timeline cells built by RouteDetailsGenerator, empty by default.
 */
package it.brinotor.route.datamodel

data class RouteDetailsUIState (
    val routeDetails: List<RouteElementUIState> = emptyList()
)
