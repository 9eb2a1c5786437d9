package com.garmin.android.composecharts.lib.util

import androidx.compose.ui.graphics.Color

/**
 * Represents the border of a shape.
 *
 * @property strokeColor The color of the border.
 * @property strokeWidth The width of the border.
 */
data class Border (
    val strokeColor: Color,
    val strokeWidth: Float
)
