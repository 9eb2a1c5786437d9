/*
 * Thumb slot for a Material 3 single-value slider. The SliderState passed in is not read, so
 * SliderThumb draws the same shadowed thumb at every value.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
internal class SliderDefaultThumb {
    @Composable
    operator fun invoke(sliderState: SliderState) {
        // clip = false lets the 8 dp shadow spread outside the circle; no interaction source is
        // passed.
        SliderThumb(Modifier.shadow(8.dp, CircleShape, clip = false), null)
    }
}
