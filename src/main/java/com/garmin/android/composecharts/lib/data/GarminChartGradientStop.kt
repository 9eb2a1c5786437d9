/*
 * Deprecated class with no state; any reference to it is flagged as deprecated.
 */
package com.garmin.android.composecharts.lib.data

@Deprecated("Use ChartColor.Gradient instead")
class GarminChartGradientStop
