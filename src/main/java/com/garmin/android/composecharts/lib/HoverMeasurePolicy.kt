package com.garmin.android.composecharts.lib

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref
import unnamed.HoverPlacement

/**
 * The measure policy for the hover (to position the hover bubble correctly).
 */
internal class HoverMeasurePolicy : MeasurePolicy {
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    // The measurables are first the hover content itself, then the triangle below the hover.
    if(measurables.size != 2) {
      // Any child count other than two fills the space and places nothing.
      return layout(constraints.maxWidth, constraints.maxHeight) {}
    }

    // The contents of the hover (everything but the small triangle below it), measured without constraints.
    val hoverContentMeasurable = measurables.first()
    // Unbounded constraints, so the content takes its natural size and may be wider than maxWidth.
    val hoverContentPlaceable = hoverContentMeasurable.measure(Constraints())

    // The (small) triangle below the hover.
    val smallTriangleMeasurable = measurables.last()

    // The triangle gets the remaining height below the hover content.
    val smallTriangleSize = (constraints.maxHeight - hoverContentPlaceable.height).coerceAtLeast(0)
    // Width is fixed at 1 px and height at the space left under the content, e.g. maxHeight 120
    // with content 100 gives 1 x 20. Content taller than maxHeight leaves a height of 0, since
    // Constraints rejects a negative size.
    val smallTriangleSizeConstraints = Constraints(1, 1, smallTriangleSize, smallTriangleSize)
    val smallTrianglePlaceable = smallTriangleMeasurable.measure(smallTriangleSizeConstraints)

    // The hovered point x coordinate.
    val hoveredPointXCoordinatesPos = Float.fromBits(0).toInt()

    // Shift the hover content bubble, if its position is out of the allowed bounds.
    val hoverContentXPos = Ref.IntRef().apply {
      // Center the hover content horizontally on the hovered point
      element = hoveredPointXCoordinatesPos - (hoverContentPlaceable.width / 2)

      // If the hover content fits within the allowed width, keep it in bounds, else place it at 0
      element = if (constraints.maxWidth > hoverContentPlaceable.width) {
        // Keeps the bubble inside the width, e.g. maxWidth 300 and content 100: a point at 20
        // gives -30, clamped to 0; a point at 290 gives 240, clamped to 200.
        element.coerceIn(
          minimumValue = 0,
          maximumValue = constraints.maxWidth - hoverContentPlaceable.width,
        )
      } else {
        // When the content is at least as wide as maxWidth, the clamp range would be empty, so the
        // bubble is pinned to the left edge.
        0
      }
    }

    // Display the hover content bubble first, then the arrow pointing to the hovered point coordinates
    val blockToApply = HoverPlacement(
      measuredHoverContent = hoverContentPlaceable,
      measuredHoverContentOffsetX = hoverContentXPos,
      measuredTriangle = smallTrianglePlaceable,
      smallTriangleTipOffset = hoveredPointXCoordinatesPos,
    )
    // Always reports the full incoming max size, whatever the children measured.
    return layout(
      width = constraints.maxWidth,
      height = constraints.maxHeight,
      placementBlock = blockToApply,
    )
  }
}
