/*
 * Bodyless YAxisCreator variant holding no data, so two instances are never equal.
 */
package com.garmin.android.composecharts.lib.axis

class StartAtZeroYAxisCreator : YAxisCreator()
