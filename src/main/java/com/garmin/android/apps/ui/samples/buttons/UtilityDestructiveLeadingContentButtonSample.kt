/*
 * Renders a UtilityDestructiveLeadingContentButton whose leading slot holds the Plus icon next to
 * the "Label" text, with a click handler that does nothing.
 */
package com.garmin.android.apps.ui.samples.buttons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.UtilityDestructiveLeadingContentButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.samples.Plus
import com.garmin.android.apps.ui.theme.Gds

@GdsSample(
    "Button",
    "Components",
    "DestructiveLeadingContentButton",
    platform = PlatformDefault,
)
/**
 * Padding comes before size in the icon's modifier, so the image is held at 16dp and the 8dp end
 * padding sits outside it, taking 24dp across; end follows layout direction, and the icon is
 * tinted with the theme's primary icon color.
 */
public val utilityDestructiveLeadingContentButtonSample: @Composable () -> Unit = {
    UtilityDestructiveLeadingContentButton(
        modifier = Modifier,
        leadingContent = {
            Icon(
                Plus,
                "",
                Modifier.padding(end = 8.dp).size(16.dp),
                Gds.colors.icon.primary,
            )
        },
        text = buildAnnotatedString { append("Label") },
        onClick = { },
    )
}
