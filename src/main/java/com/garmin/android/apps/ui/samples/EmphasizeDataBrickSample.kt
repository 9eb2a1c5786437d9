/*
 * Previews a data metric with a label and unit, followed by an empty column in a Row.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.garmin.android.apps.ui.DataMetrics.DataMetricDefaults
import com.garmin.android.apps.ui.DataMetrics.EmptyColumn

@Sampled
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun EmphasizeDataBrickSample() {
    Row {
        // Positional arguments: the two strings, then a bare Modifier with no padding.
        DataMetricDefaults("Average", "bpm", Modifier)
        EmptyColumn()
    }
}
