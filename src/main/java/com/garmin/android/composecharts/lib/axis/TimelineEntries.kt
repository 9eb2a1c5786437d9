/*
 * Sealed choice between timeline content given either as string entries with a shape size, or as
 * images.
 */
package com.garmin.android.composecharts.lib.axis

import androidx.compose.ui.unit.Dp

sealed class TimelineEntries {
    data class TimelineEntriesItems(
        val timelineEntries: List<TimelineEntry<String>>,
        val shapeSize: Dp
    ) : TimelineEntries()

    data class TimelineEntriesBitmaps(val images: TimelineImages) : TimelineEntries()
}
