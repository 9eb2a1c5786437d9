/*
 * Holds a YAxisRendererCreator alongside the legacy YAxisRenderer it goes with.
 */
package com.garmin.android.composecharts.lib

@Deprecated(message = "Use AxisConfig")
public data class YAxisLabelsRenderer(
  val creator: YAxisRendererCreator,
  val renderer: YAxisRenderer,
)
