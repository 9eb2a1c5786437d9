/*
 * Measures each child with constraints built from 0, Constraints.i, 0 and Constraints.h of the
 * incoming constraints. It then compares the summed a values plus gaps with Constraints.i to pick
 * one of two ColumnPlacementBlock constructors; every non-empty result is Constraints.i wide.
 */
package com.garmin.android.apps.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import unnamed.ColumnPlacementBlock
import unnamed.EmptyLayoutBlock

// Lays the dialog buttons out in one row, or stacks them when the row is wider than allowed
internal object SimpleAlertDialogMeasurePolicy : MeasurePolicy {

    override fun b(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult {
        // With no children the result is 0 by 0 and EmptyLayoutBlock(6) is the placement block.
        if (measurables.isEmpty()) {
            return MeasureScope.e1(scope, 0, 0, EmptyLayoutBlock(6))
        }

        // Measure each child
        val placeables = measurables.map { measurable ->
            measurable.z(
                ConstraintsKt.a(
                    0,
                    Constraints.i(constraints),
                    0,
                    Constraints.h(constraints)
                )
            )
        }

        val stackedButtonSpacing = 8
        val layoutWidth = placeables.sumOf { it.a }
        // One gap of 8 per neighbouring pair: a values 120 and 90 give 120 + 90 + 8 = 218, which
        // takes the first branch when Constraints.i is 300.
        val resultWidth = layoutWidth + placeables.size.minus(1).times(stackedButtonSpacing)
        val layoutHeight = placeables.maxOf { it.b }
        val layoutMaxWidth = Constraints.i(constraints)
        return if (resultWidth <= layoutMaxWidth) {
            MeasureScope.e1(
                scope,
                layoutMaxWidth,
                layoutHeight,
                ColumnPlacementBlock(layoutMaxWidth, placeables)
            )
        } else {
            // The height adds 8 after each placeable and removes the last: b values 40 and 40 give
            // 48 + 48 - 8 = 88.
            MeasureScope.e1(
                scope,
                layoutMaxWidth,
                placeables.sumOf {
                    it.b + stackedButtonSpacing
                }.minus(stackedButtonSpacing),
                ColumnPlacementBlock(placeables, layoutMaxWidth)
            )
        }
    }
}
