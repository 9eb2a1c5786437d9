package com.garmin.android.composecharts.lib.util

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.composecharts.lib.LineMode

/**
 * Constants used across the chart library.
 */
object ChartConstants {

    // region-- Text sizes
    val LEGEND_TEXT_SIZE = Gds.dimensions.textSizeXs
    /**
     * Legend and pie-section labels use the same extra-small text size from Gds.
     */
    val PIE_SECTION_LABEL_TEXT_SIZE = Gds.dimensions.textSizeXs

    // region-- Padding and Spacing
    val NONE_CHART_ELEMENT_SPACING = Gds.dimensions.space12
    val CHART_ELEMENT_SPACING = Gds.dimensions.space24

    /**
     * Sizes are read from Gds.dimensions the first time ChartConstants is accessed.
     */
    val DEFAULT_AGE_CIRCLE_SIZE = Gds.dimensions.size256
    val DEFAULT_AGE_CIRCLE_WIDTH = Gds.dimensions.size24

    val DEFAULT_CHART_HEIGHT = Gds.dimensions.size128

    // region-- Line mode
    val LINE_VS_CURVE_SPLIT_POINT = LineMode.LINEAR
}
