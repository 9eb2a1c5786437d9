/*
 * Sealed root for X-axis renderer variants; direct subclasses must share this module and package.
 */
package com.garmin.android.composecharts.lib.axis

sealed class XAxisRenderer
