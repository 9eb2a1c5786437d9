/*
 * Bundles the decoration data and texts that createStateHolder builds for one route element.
 */
package it.brinotor.route.presentation.data

data class RouteDetailsStateHolder(
    val cosmeticData: CosmeticData,
    val textData: TextData
)
