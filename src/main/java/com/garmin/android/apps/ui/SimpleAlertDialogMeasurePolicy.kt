package com.garmin.android.apps.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Lays the dialog buttons out in one row, or stacks them when the row is wider than allowed
internal object SimpleAlertDialogMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // An empty child list returns a 0×0 layout. This check must come first, because maxOf
        // below throws on an empty list.
        if (measurables.isEmpty()) {
            return layout(0, 0) {}
        }

        // Measure each child
        val placeables = measurables.map { measurable ->
            measurable.measure(Constraints(0, constraints.maxWidth, 0, constraints.maxHeight))
        }

        val stackedButtonSpacing = 8
        // Example: widths 120 and 90 with spacing 8 give resultWidth 120 + 90 + 8 = 218. With
        // layoutMaxWidth 200, the buttons stack.
        val layoutWidth = placeables.sumOf { it.width }
        val resultWidth = layoutWidth + placeables.size.minus(1).times(stackedButtonSpacing)
        val layoutHeight = placeables.maxOf { it.height }
        val layoutMaxWidth = constraints.maxWidth
        // Both branches report layoutMaxWidth as the width. Only the height and the placement
        // differ: the row ends at the end edge, the stack has each button at the end edge.
        return if (resultWidth <= layoutMaxWidth) {
            layout(layoutMaxWidth, layoutHeight) {
                var x = layoutMaxWidth - resultWidth
                placeables.forEach {
                    it.placeRelative(x, 0)
                    x += it.width + stackedButtonSpacing
                }
            }
        } else {
            layout(
                layoutMaxWidth,
                placeables.sumOf {
                    // The sum adds 8 after every child and then removes the last 8. Heights 40 and
                    // 48 give 48 + 56 − 8 = 96.
                    it.height + stackedButtonSpacing
                }.minus(stackedButtonSpacing),
            ) {
                var y = 0
                placeables.forEach {
                    it.placeRelative(layoutMaxWidth - it.width, y)
                    y += it.height + stackedButtonSpacing
                }
            }
        }
    }
}
