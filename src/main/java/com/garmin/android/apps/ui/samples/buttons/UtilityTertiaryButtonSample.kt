/*
 * Draws a UtilityTertiaryButton with the fixed label "Label" and a click handler that does
 * nothing.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.UtilityTertiaryButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "UtilityTertiaryButton",
    platform = PlatformDefault,
)
val utilityTertiaryButtonSample: @Composable () -> Unit = {
    UtilityTertiaryButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
