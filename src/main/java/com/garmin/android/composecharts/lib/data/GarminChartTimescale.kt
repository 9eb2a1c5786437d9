/*
 * Closed set of three singleton timescale choices, so when expressions over it can be exhaustive.
 */
package com.garmin.android.composecharts.lib.data

sealed class GarminChartTimescale {
    data object All : GarminChartTimescale()
    data object FiveMinutes : GarminChartTimescale()
    data object OneMinute : GarminChartTimescale()
}
