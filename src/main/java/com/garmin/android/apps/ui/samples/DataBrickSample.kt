/*
 * Previews two data bricks side by side in a Row, each with a value, label and unit plus a
 * Descriptor whose merge property holds a full sentence. The preview annotations render it
 * plainly, across font scales and on a white background.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import com.garmin.android.apps.ui.DataMetrics.DataBrickDefaults
import com.garmin.android.apps.ui.semantics.Descriptor

@Preview
@PreviewFontScale
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Sampled
@Composable
fun DataBrickSample() {
    Row {
        DataBrickDefaults(
            value = "90",
            label = "Average",
            unit = "bpm",
            descriptor = Descriptor.Builder(null).apply {
                // The merge text spells out what the brick shows in short form, e.g. bpm becomes
                // beats per minute.
                properties["merge"] = "Average heart rate, 90 beats per minute"
            }.build(),
        )
        DataBrickDefaults(
            value = "37",
            label = "HRV (RMSSD)",
            unit = "ms",
            descriptor = Descriptor.Builder(null).apply {
                // Likewise spells out HRV and ms, and the text is passed exactly as written here.
                properties["merge"] = "Hear rate variability, 37 milliseconds"
            }.build(),
        )
    }
}
