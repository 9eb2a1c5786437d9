/*
 * Groups a route cell's incoming leg, outgoing leg and icon.
 */
package it.brinotor.route.presentation.data

data class CosmeticData(
        val inLegData: LegData,
        val outLegData: LegData,
        val wpOrWarningIconData: WayPointOrWarning
)
