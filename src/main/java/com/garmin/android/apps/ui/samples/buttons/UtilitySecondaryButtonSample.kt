/*
 * Shows a UtilitySecondaryButton labelled "Label" whose click handler is left empty.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.UtilitySecondaryButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "UtilitySecondaryButton",
    platform = PlatformDefault,
)
/**
 * The bare Modifier leaves size and placement to the button itself, and the text is a plain
 * AnnotatedString.
 */
val utilitySecondaryButtonSample: @Composable () -> Unit = {
    UtilitySecondaryButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
