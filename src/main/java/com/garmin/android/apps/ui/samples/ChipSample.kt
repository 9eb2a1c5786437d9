/*
 * Previews a chip whose label and icon description come from string resources and whose icon is a
 * drawable resource, with a click handler that changes nothing.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.ChipDefaults

@Sampled
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun ChipSample() {
    // The explicit function type makes the empty lambda match onClick; unlike FilterChipSample,
    // clicking here leaves no state behind.
    val onClick: () -> Unit = {}
    ChipDefaults(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        label = stringResource(R.string.chip_label_luna),
        vector = R.drawable.ic_device_luna,
        vectorDescription = stringResource(R.string.chip_icon_description),
        onClick = onClick
    )
}
