/*
 * Wraps a single GarminYAxisConfiguration in a data class that compares by value.
 */
package com.garmin.android.composecharts.lib.data

data class GarminAnimatedChartConfiguration(
    val yAxisConfiguration: GarminYAxisConfiguration,
)
