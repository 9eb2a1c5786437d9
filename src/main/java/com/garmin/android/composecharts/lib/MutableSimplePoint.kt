package com.garmin.android.composecharts.lib

/**
 * A chart point whose coordinates can be moved in place (bar rounding, [RoundBarConfig]).
 */
public data class MutableSimplePoint(var x: Float, var y: Float)
