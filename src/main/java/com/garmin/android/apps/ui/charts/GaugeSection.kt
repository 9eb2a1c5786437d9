package com.garmin.android.apps.ui.charts

import androidx.compose.ui.graphics.Color

/**
 * A section of a [Gauge].
 *
 * @param proportion The proportion of the section.
 * @param color The color of the section.
 */
data class GaugeSection(
    val proportion: Float,
    val color: Color,
)
