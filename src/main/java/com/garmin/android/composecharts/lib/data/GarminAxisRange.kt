/*
 * Stores a Float min and max; the constructor accepts any order or value.
 */
package com.garmin.android.composecharts.lib.data

data class GarminAxisRange(
    val min: Float,
    val max: Float
)
