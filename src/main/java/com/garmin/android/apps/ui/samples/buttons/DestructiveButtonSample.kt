/*
 * Renders a DestructiveButton showing the text "Label" with an empty click handler, so only the
 * button's look is on show.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.DestructiveButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "DestructiveButton",
    platform = PlatformDefault,
)
/**
 * The text is an AnnotatedString even though it carries no styling.
 */
val destructiveButtonSample: @Composable () -> Unit = {
    DestructiveButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
