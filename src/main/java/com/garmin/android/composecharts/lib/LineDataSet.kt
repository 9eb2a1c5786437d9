package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp

/**
 * Set of data to be used for a [LineChart].
 */
public data class LineDataSet(
  val strokeWidth: Dp,
  val color: Brush,
  val values: List<FloatPoint>,
  val indicatePoints: Boolean,
  val dotRadius: Dp,
  val dotColor: Brush,
  val lineMode: LineMode,
  val gaps: Boolean,
  val pathEffect: PathEffect? = null,
)
