/*
 * Provides slider parts: a white circular thumb, plus 4 dp tracks for range and single-value
 * sliders drawn by Material 3 SliderDefaults.Track. The caller owns the state object, and the
 * track draws its filled part from it.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws a 24 dp white circle, with the size added after the caller's modifier.
 */
@Composable
public fun SliderThumb(
    modifier: Modifier,
    interactionSource: MutableInteractionSource?,
) {
    Box(modifier.size(24.dp).background(Color.White, CircleShape))
}

// Track of a range slider.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun RangeSlider(
    state: RangeSliderState,
) {
    // Enabled = false selects the disabled track colors, and a zero gap lets the fill meet the
    // thumbs without a cut-out.
    SliderDefaults.Track(
        rangeSliderState = state,
        modifier = Modifier.height(4.dp),
        enabled = false,
        thumbTrackGapSize = 0.dp,
    )
}

// Track of a single-value slider.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun Slider(
    state: SliderState,
) {
    // Uses the same height, colors and zero gap as the range track.
    SliderDefaults.Track(
        sliderState = state,
        modifier = Modifier.height(4.dp),
        enabled = false,
        thumbTrackGapSize = 0.dp,
    )
}
