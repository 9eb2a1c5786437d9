package com.garmin.android.composecharts.lib.data

/**
 * A class for holding the state of a chart component
 */
class GarminChartState
