/*
 * Draws a SecondaryButton with the fixed text "Label" and a no-op onClick, so the style can be
 * seen on its own.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.SecondaryButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "SecondaryButton",
    platform = PlatformDefault,
)
/**
 * buildAnnotatedString with a single append gives plain text with no spans.
 */
val secondaryButtonSample: @Composable () -> Unit = {
    SecondaryButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
