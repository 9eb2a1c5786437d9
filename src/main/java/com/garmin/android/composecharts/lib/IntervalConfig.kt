package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Interval rendering configuration.
 * @param surfaceColor The color used to cover the chart surface.
 * @param rectangleCornerRadius Defines a custom radius for all 4 corners of the rectangle.
 * @param style The interval style.
 */
public data class IntervalConfig(
  val surfaceColor: Color,
  val rectangleCornerRadius: Dp,
  val style: IntervalStyle,
)
