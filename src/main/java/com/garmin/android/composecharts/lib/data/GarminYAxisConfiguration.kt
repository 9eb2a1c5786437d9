package com.garmin.android.composecharts.lib.data

/**
 * Nothing here enforces that defaultMin is below defaultMax.
 */
data class GarminYAxisConfiguration(
    val defaultMin: Float,
    val defaultMax: Float,
    // Used to invert the y axis from high on the bottom to low on the top
    val invert: Boolean,
)
