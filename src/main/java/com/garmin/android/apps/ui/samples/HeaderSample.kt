/*
 * Previews a StatBit with empty strings for its first and third arguments and null where an icon
 * goes.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.garmin.android.apps.ui.StatBit

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Sampled
@Composable
fun HeaderSample() {
    StatBit("", null, "")
}
