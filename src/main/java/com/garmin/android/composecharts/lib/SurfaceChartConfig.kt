package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Series configuration for a [SurfaceChart].
 */
public data class SurfaceChartConfig(
  val values: List<List<FloatPoint>>,
  val surfaceOutlineColor: List<Color>,
  val surfaceColor: List<Color>,
  val surfaceOutlineStroke: List<Dp>,
)
