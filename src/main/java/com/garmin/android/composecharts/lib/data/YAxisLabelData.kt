/*
 * Deprecated pair of a Float location and a Float value, compared by value.
 */
package com.garmin.android.composecharts.lib.data

@Deprecated("Use AxisConfig from charts package")
data class YAxisLabelData(
    val location: Float,
    val value: Float,
)
