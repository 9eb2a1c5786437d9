package com.garmin.android.apps.ui

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable at several font scales.
 */
@Preview(group = "Font Scale Previews", fontScale = 0.5f, name = "0.5 Font Scale")
@Preview(group = "Font Scale Previews", fontScale = 1.5f, name = "1.5x Font Scale")
@Preview(group = "Font Scale Previews", fontScale = 2f, name = "2x Font Scale")
annotation class FontScalePreviews
