/*
 * Extends the sealed YAxisRenderer without adding any members of its own.
 */
package com.garmin.android.composecharts.lib

public class LeftYAxisRenderer : YAxisRenderer()
