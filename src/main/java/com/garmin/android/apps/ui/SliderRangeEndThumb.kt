/*
 * Adapter from the end-thumb slot of a range slider to the shared SliderRangeThumb. The slot hands
 * in a RangeSliderState, and invoke passes on the stored interaction source and label instead.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.runtime.Composable

/**
 * Thumb appearance depends only on the values given at construction, not on the range state.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class SliderRangeEndThumb(
    private val thumb: SliderRangeThumb,
    private val interactionSource: MutableInteractionSource,
    private val label: String,
) {
    @Composable
    operator fun invoke(rangeSliderState: RangeSliderState) {
        thumb(interactionSource, label)
    }
}
