/*
 * Bodyless XAxisRenderer subtype with no fields, compared by reference rather than value.
 */
package com.garmin.android.composecharts.lib.axis

class VerticalLabelsXDottedAxisRenderer : XAxisRenderer()
