/*
 * Stateless YAxisRenderer subtype with no body; each construction yields a distinct instance.
 */
package com.garmin.android.composecharts.lib.axis

class MultiYAxisRenderer : YAxisRenderer()
