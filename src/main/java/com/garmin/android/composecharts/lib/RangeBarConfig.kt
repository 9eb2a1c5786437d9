package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Color

/**
 * Bar configuration for range bar chart representation. Coordinates are defined in the chart coordinates space.
 *
 * @param xStart min X coordinate of the bar.
 * @param xEnd max X coordinate of the bar.
 * @param yEnd max Y coordinate of the bar.
 * @param yStart min Y coordinate of the bar.
 * @param color color of the bar.
 * @param bottomLeft ratio of the bottom-left corner of the bar to round.
 * @param bottomRight ratio of the bottom-right corner of the bar to round.
 * @param topLeft ratio of the top-left corner of the bar to round.
 * @param topRight ratio of the top-right corner of the bar to round.
 */
public data class RangeBarConfig(
  public val xStart: Float,
  public val xEnd: Float,
  public val yEnd: Float,
  public val yStart: Float,
  public val color: Color,
  public val bottomLeft: Float = 0f,
  public val bottomRight: Float = 0f,
  public val topLeft: Float = 0f,
  public val topRight: Float = 0f,
)
