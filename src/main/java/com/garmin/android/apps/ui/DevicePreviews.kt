package com.garmin.android.apps.ui

import androidx.compose.ui.tooling.preview.Preview

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Preview wrapper showing how the app will look on a phone (portrait and landscape), a tablet (landscape and portrait) and a foldable.
 * This has to be applied for screen.
 */
@Preview(
    name = "Device: Phone",
    group = "Device Previews",
    device = "spec:width=411dp,height=891dp",
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFFEFEFEF
)
/**
 * Same phone size as above, rotated to landscape.
 */
@Preview(
    name = "Device: Phone (Landscape)",
    group = "Device Previews",
    device = "spec:width=411dp,height=891dp,orientation=landscape",
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFFEFEFEF
)
@Preview(
    name = "Device: Tablet",
    group = "Device Previews",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFFEFEFEF
)
/**
 * Uses the landscape tablet's dimensions with orientation forced to portrait.
 */
@Preview(
    name = "Device: Tablet (Portrait)",
    group = "Device Previews",
    device = "spec:width=1280dp,height=800dp,dpi=240,orientation=portrait",
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFFEFEFEF
)
/**
 * Near-square 673x841dp canvas with no orientation override.
 */
@Preview(
    name = "Device: Foldable",
    group = "Device Previews",
    device = "spec:width=673dp,height=841dp",
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFFEFEFEF
)
/**
 * Annotating a screen composable with DevicePreviews renders all five previews above in one group.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DevicePreviews
