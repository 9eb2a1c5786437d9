package com.garmin.android.composecharts.lib.util

/**
 * chart helper functions.
 */
class ChartHelpers {
    /**
     * An empty companion lets extension functions be declared on ChartHelpers.Companion.
     */
    companion object
}
