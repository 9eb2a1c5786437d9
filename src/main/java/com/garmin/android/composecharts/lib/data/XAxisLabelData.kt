/*
 * Deprecated class with no members beyond those every Kotlin class inherits.
 */
package com.garmin.android.composecharts.lib.data

@Deprecated("Use AxisConfig from charts package")
class XAxisLabelData
