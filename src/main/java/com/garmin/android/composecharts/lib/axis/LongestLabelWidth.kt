/*
 * Pairs two Int values, start and end, compared by value as a data class.
 */
package com.garmin.android.composecharts.lib.axis

data class LongestLabelWidth(
    val start: Int,
    val end: Int
)
