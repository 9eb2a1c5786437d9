/*
 * Models route list rows as a sealed hierarchy, so a when over a row can cover every case. Each
 * row has a name and a subtitle. A waypoint row carries preformatted texts and two required
 * indices. A warning group row carries counts, the first warning's point and a bounding box.
 */
package it.brinotor.route.datamodel

import it.brinotor.utils.MercatorPoint

sealed class RouteCellData(
    open val name: String,
    open val subTitle: CharSequence
) {
    /**
     * Every text field defaults to empty, but progress, originalIndex and index must always be
     * given.
     */
    data class CellWayPointData constructor(
        override val name: String,
        override val subTitle: CharSequence,

        val distance: CharSequence = "",
        val bearing: String = "",
        val eta: CharSequence = "",
        val latLon: String = "",
        val label: String = "",
        val progress: Int,
        val dataFromStart: CharSequence = "",
        val originalIndex: Int,
        val index: Int,
    ) : RouteCellData(name, subTitle)


    data class CellWarningGroupData constructor(
        override val name: String,
        override val subTitle: CharSequence,

        val warningGroupIndex: Int, // current group index
        val totalWarningCount: Int, // total warnings
        val firstWarningGeoPoint: MercatorPoint,
        val warningGroupBoundingBox: Pair<*, *>,
    ) : RouteCellData(name, subTitle)
}
