/*
 * Presents a TertiaryButton holding "Label", with a click handler that ignores every press.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.TertiaryButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "TertiaryButton",
    platform = PlatformDefault,
)
val tertiaryButtonSample: @Composable () -> Unit = {
    TertiaryButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
