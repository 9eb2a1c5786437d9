/*
 * Like HeaderSample, but adds a fourth argument, null, where StatBitSample passes a click lambda.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.garmin.android.apps.ui.StatBit

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Sampled
@Composable
fun HeaderWithAction() {
    StatBit("", null, "", null)
}
