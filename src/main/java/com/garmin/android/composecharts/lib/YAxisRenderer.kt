/*
 * A sealed root type with no members, which LeftYAxisRenderer in this package extends.
 */
package com.garmin.android.composecharts.lib

@Deprecated(message = "Use YAxisRenderer from axis package")
public sealed class YAxisRenderer
