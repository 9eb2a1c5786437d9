/*
 * Start-thumb twin of SliderRangeEndThumb with the same body. It calls the shared SliderRangeThumb
 * with its stored interaction source and label, and the RangeSliderState from the slot goes
 * unread.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.runtime.Composable

/**
 * Each thumb is given its own interaction source and label, so accessibility services can tell the
 * thumbs apart.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class SliderRangeStartThumb(
    private val thumb: SliderRangeThumb,
    private val interactionSource: MutableInteractionSource,
    private val label: String,
) {
    @Composable
    operator fun invoke(rangeSliderState: RangeSliderState) {
        thumb(interactionSource, label)
    }
}
