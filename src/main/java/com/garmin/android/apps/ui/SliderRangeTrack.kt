/*
 * Track slot for a range slider: the RangeSliderState, which holds both thumb positions, passes
 * unchanged to RangeSlider.
 */
package com.garmin.android.apps.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
internal class SliderRangeTrack {
    @Composable
    operator fun invoke(rangeSliderState: RangeSliderState) {
        // Range track slot: draws the 4 dp track for both thumb positions.
        RangeSlider(state = rangeSliderState)
    }
}
