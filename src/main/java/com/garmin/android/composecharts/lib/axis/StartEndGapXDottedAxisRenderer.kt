/*
 * XAxisRenderer variant without state; equality falls back to object identity.
 */
package com.garmin.android.composecharts.lib.axis

class StartEndGapXDottedAxisRenderer : XAxisRenderer()
