package com.garmin.android.composecharts.lib

/**
 * The style an interval is drawn in ([IntervalConfig]).
 */
public sealed class IntervalStyle
