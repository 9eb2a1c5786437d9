package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * The configuration for the Vector/PNG resource to draw.
 *
 * @param vectorRes The Vector/PNG resource to draw.
 * @param vectorColor The Vector/PNG color to apply to the [vectorRes].
 */
public data class PainterResourceConfig(
  val vectorRes: Painter,
  val vectorColor: Color = Color.Unspecified,
)
