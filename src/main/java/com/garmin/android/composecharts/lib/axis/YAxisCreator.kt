/*
 * Sealed root for Y-axis creator variants, which must share this module and package.
 */
package com.garmin.android.composecharts.lib.axis

sealed class YAxisCreator
