/*
 * Pairs a legacy XAxisRenderer with label texts keyed by float x positions.
 */
package com.garmin.android.composecharts.lib

@Deprecated(message = "Use AxisConfig")
public data class XAxisLabelsRenderer(
  val renderer: XAxisRenderer,
  val xAxisPositionsAndLabels: List<Pair<Float, String>>,
)
