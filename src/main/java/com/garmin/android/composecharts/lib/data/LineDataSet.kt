/*
 * Deprecated value holder for one line series: stroke and dot styling, line mode, an optional path
 * effect defaulting to null, the Float values and their x and y ranges.
 */
package com.garmin.android.composecharts.lib.data

import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp
import com.garmin.android.composecharts.lib.LineMode

@Deprecated("Use LineDataSet from charts package")
data class LineDataSet(
    val strokeWidth: Dp,
    val color: ChartColor,
    val values: List<Float>,
    val indicatePoints: Boolean,
    val dotRadius: Dp,
    val dotColor: ChartColor,
    val lineMode: LineMode,
    val pathEffect: PathEffect? = null,
    val xRange: GarminAxisRange,
    val yRange: GarminAxisRange,
)
