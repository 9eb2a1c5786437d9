/*
 * Another bodyless XAxisRenderer subtype that carries no state and compares by identity.
 */
package com.garmin.android.composecharts.lib.axis

class GroupedVerticalLabelsXDottedAxisRenderer : XAxisRenderer()
