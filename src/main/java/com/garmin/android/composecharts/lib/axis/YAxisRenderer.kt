/*
 * Sealed root for Y-axis renderers, so a when over its subtypes can be exhaustive.
 */
package com.garmin.android.composecharts.lib.axis

sealed class YAxisRenderer
