/*
 * Track slot for a single-value slider: the state the slot receives is passed unchanged to Slider.
 */
package com.garmin.android.apps.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
internal class SliderDefaultTrack {
    @Composable
    operator fun invoke(sliderState: SliderState) {
        // Track slot: draws the 4 dp track for this state.
        Slider(sliderState)
    }
}
