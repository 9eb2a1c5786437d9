/*
 * Previews a single tag showing a number and a heartbeat drawable, inside a padded Row.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.TagDefaults

@Sampled
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun TagSample() {
    Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The tag's 4 dp end padding adds to the Row's 16 dp horizontal padding, so the gap on its
        // right side totals 20 dp.
        TagDefaults(
            text = "154",
            iconId = R.drawable.ic_heartbeat,
            modifier = Modifier.padding(end = 4.dp),
        )
    }
}
