/*
 * Stateless YAxisCreator variant; separate instances are never equal, since equality is identity.
 */
package com.garmin.android.composecharts.lib.axis

class ExpandYAxisCreator : YAxisCreator()
