package com.garmin.android.composecharts.lib

/** A value of a chart: x and y. */
data class FloatPoint(val x: Float, val y: Float)
