/*
 * A closed set of two colour kinds, so a when over it needs no else branch.
 */
package com.garmin.android.composecharts.lib.data

import androidx.compose.ui.graphics.Color

/**
 * The colour of a chart element: one plain colour or a gradient of several.
 */
sealed class ChartColor {
    data class Solid(val color: Color) : ChartColor()

    /**
     * The list keeps its order, and that order is the gradient's order.
     */
    data class Gradient(val colors: List<Color>) : ChartColor()
}
