/*
 * Stateless YAxisCreator subtype; as a plain class it compares instances by identity.
 */
package com.garmin.android.composecharts.lib.axis

class StrictMinMaxYAxisCreator : YAxisCreator()
