package com.garmin.android.composecharts.lib

/**
 * Interface to format the value label of the UI based on the label value.
 */
public interface ValueFormatter
