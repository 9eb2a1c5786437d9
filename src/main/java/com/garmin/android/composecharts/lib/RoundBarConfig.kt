package com.garmin.android.composecharts.lib

/**
 * Configuration for bar rounding for bar chart.
 *
 * @param chartPoint chart point.
 * @param roundTop whether the top end of the bar should be round.
 * @param roundBottom whether the bottom end of the bar should be round.
 */
public data class RoundBarConfig(
  val chartPoint: MutableSimplePoint,
  val roundTop: Boolean,
  val roundBottom: Boolean,
)
