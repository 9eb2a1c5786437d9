/*
 * Previews a banner built from positional arguments, with the shared Plus icon, a title, an action
 * label and no-op lambdas for both callbacks.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.Banner

@Sampled
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun BannerVisibilitySample() {
    // Every argument is positional, so their order must match the parameters of Banner.Default;
    // null and false are passed as they stand.
    Banner.Default(
        Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        Plus,
        null,
        "Title",
        "Action",
        false,
        {},
        {},
    )
}
