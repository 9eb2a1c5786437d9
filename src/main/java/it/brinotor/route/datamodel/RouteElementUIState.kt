/*
 * Pairs one timeline cell's drawing data with its content data.
 */
package it.brinotor.route.datamodel

data class RouteElementUIState (
    val cosmeticData: CellCosmeticData,
    val routeCellData: RouteCellData
)
