/*
 * Multipreview annotation: any composable marked with it renders twice in the preview pane, once
 * in light and once in dark night mode, each on its own background colour.
 */
package com.garmin.android.apps.ui

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "Theme: Light Mode",
    group = "App Theme Previews",
    showBackground = true,
    backgroundColor = 0xFFEFEFEF,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Theme: Dark Mode",
    group = "App Theme Previews",
    showBackground = true,
    backgroundColor = 0xFF101010,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
annotation class AppThemePreviews
