/*
 * Previews two StatBits: one with the Plus icon and a no-op fourth argument, one with no icon and
 * only three arguments.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.garmin.android.apps.ui.StatBit

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Sampled
@Composable
fun StatBitSample() {
    StatBit("Total Time", Plus, "23:07", {})
    StatBit("Elapsed Time", null, "23:07")
}
