package com.garmin.android.composecharts.lib

/**
 * Creates the y axis of a [YAxisRenderer] ([YAxisLabelsRenderer]).
 */
@Deprecated(message = "Use YAxisCreator from axis package")
public sealed class YAxisRendererCreator
