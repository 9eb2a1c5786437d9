/*
 * Shows a UtilityPrimaryButton with the label "Label" and an onClick that does nothing.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.UtilityPrimaryButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString

@GdsSample(
    "Button",
    "Components",
    "UtilityPrimaryButton",
    platform = PlatformDefault,
)
/**
 * Every argument is fixed, so the sample looks the same each time it is composed.
 */
val utilityPrimaryButtonSample: @Composable () -> Unit = {
    UtilityPrimaryButton(
        modifier = Modifier,
        text = buildAnnotatedString { append("Label") },
        onClick = {},
    )
}
