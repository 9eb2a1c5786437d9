/*
 * Stateless XAxisRenderer variant; each instance is distinct because equality is identity.
 */
package com.garmin.android.composecharts.lib.axis

class VerticalLabelsXDottedAxisWithGapsRenderer : XAxisRenderer()
