package com.garmin.android.composecharts.lib.axis

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp

/**
 * The images of a timeline axis, each drawn at its x position and the given size.
 */
data class TimelineImages(val images: List<TimelineEntry<ImageBitmap>>, val size: Dp)
