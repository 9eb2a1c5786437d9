package com.garmin.android.composecharts.lib.axis

/**
 * One entry of a timeline axis: the x position and what is shown there.
 */
data class TimelineEntry<T>(val x: Float, val value: T)
