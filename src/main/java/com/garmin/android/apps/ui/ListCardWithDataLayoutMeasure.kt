@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the expansion of ConstraintLayout uses its @PublishedApi members

package com.garmin.android.apps.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children of the [ListCardWithData] layout.
 */
internal class ListCardWithDataLayoutMeasure(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Invoked in the placement scope; placement is left entirely to measurer with the same
     * measurables and map.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
