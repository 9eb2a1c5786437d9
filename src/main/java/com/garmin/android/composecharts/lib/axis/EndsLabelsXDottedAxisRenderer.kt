/*
 * Bodyless XAxisRenderer variant; each constructor call yields a distinct, identity-compared
 * object.
 */
package com.garmin.android.composecharts.lib.axis

class EndsLabelsXDottedAxisRenderer : XAxisRenderer()
