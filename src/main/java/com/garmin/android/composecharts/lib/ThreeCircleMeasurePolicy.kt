/*
 * Measures three children as equal squares sized from the available width, then hands them to
 * ThreeCircleLayoutBlock together with a line length derived from that size. Children are read by
 * position: the first becomes the middle circle, the second the left and the third the right. The
 * layout always claims the full maximum width and height.
 */
package com.garmin.android.composecharts.lib

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import unnamed.ThreeCircleLayoutBlock

/**
 * The measure policy for the three circles.
 */
internal class ThreeCircleMeasurePolicy : MeasurePolicy {
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    // Dividing by 2.67 gives each square about 37% of the width, e.g. maxWidth 400 gives 149.8,
    // truncated to 149.
    val sideLength = (constraints.maxWidth / 2.67).toInt()

    // Fixed constraints force each child to exactly this square, whatever size it would prefer.
    val childConstraints = Constraints.fixed(
      width = sideLength,
      height = sideLength,
    )

    val placeables = measurables.map {
      it.measure(childConstraints)
    }

    // The three measured circles
    val firstCircle = placeables[0]
    val secondCircle = placeables[1]
    val thirdCircle = placeables[2]

    // The line is 40% of the side, e.g. 149 * 0.4 = 59.6, truncated to 59.
    val blockToApply = ThreeCircleLayoutBlock(
      middleCircle = firstCircle,
      line = (sideLength * 0.4).toInt(),
      rightCircle = thirdCircle,
      constraints = constraints,
      sideLength = sideLength,
      leftCircle = secondCircle,
    )

    return layout(
      width = constraints.maxWidth,
      height = constraints.maxHeight,
      placementBlock = blockToApply,
    )
  }
}
