/*
 * Previews a filter chip whose selection toggles on each click and is held in remembered state, so
 * the value survives recomposition.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.ChipDefaults
import com.garmin.android.apps.ui.ChipRole

@Sampled
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun FilterChipSample() {
    // Starts selected; writes through the delegate update the state, and composables that read it
    // recompose.
    var selected by remember {
        mutableStateOf(true)
    }
    // Flips the flag, so successive clicks give false, true, false; the chip receives each new
    // value on the next recomposition.
    val onClick = { selected = !selected }
    // Passing selected and ChipRole.Filter is what sets this apart from ChipSample, which passes
    // neither.
    ChipDefaults(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        label = stringResource(R.string.chip_label_luna),
        vector = R.drawable.ic_device_luna,
        vectorDescription = stringResource(R.string.chip_icon_description),
        selected = selected,
        onClick = onClick,
        chipRole = ChipRole.Filter,
    )
}
