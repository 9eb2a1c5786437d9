@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the expansion of ConstraintLayout uses its @PublishedApi members

package com.garmin.android.apps.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * Measure policy of the ConstraintLayout used by ListCardWithData.
 *
 * @param contentTracker tracks recomposition of the content
 * @param measurer holds information about elements in the view
 * @param constraintSet designed for ConstraintLayout Compose
 * @param remeasureRequester requests remeasures
 */
internal class ListCardWithDataMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val remeasureRequester: MutableState<Boolean>
) : MeasurePolicy {

    /**
     * Measures every child through the measurer and sizes this layout to the size it returns.
     * Placement reuses the placeables collected during this pass.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // performMeasure fills this map with one placeable per measurable. A LinkedHashMap keeps
        // entries in the order they are added.
        val measureResultHolder = LinkedHashMap<Measurable, Placeable>()

        // read so that changes of the content trigger a new measure
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            measureResultHolder,
            257
        )
        // read so that remeasure requests trigger a new measure
        remeasureRequester.value

        // The holder is handed to the placement block, which runs after this function returns, so
        // it must already be filled at this point.
        return layout(
            size.width,
            size.height,
            placementBlock = ListCardWithDataLayoutMeasure(
                measurer,
                measurables,
                measureResultHolder
            )
        )
    }
}
