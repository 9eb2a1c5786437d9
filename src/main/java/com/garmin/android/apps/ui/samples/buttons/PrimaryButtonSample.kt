/*
 * Shows a PrimaryButton labelled "Label" whose click handler is empty, so pressing it changes
 * nothing.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.PrimaryButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "PrimaryButton",
    platform = PlatformDefault,
)
/**
 * Passing the bare Modifier adds no size, padding or other change to the button.
 */
val primaryButtonSample: @Composable () -> Unit = {
    PrimaryButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
