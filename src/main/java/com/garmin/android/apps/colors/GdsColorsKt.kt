/*
 * Supplies the palette to composables through a static local that defaults to GdsColors.
 */
package com.garmin.android.apps.colors

import androidx.compose.runtime.staticCompositionLocalOf

val fallbackIndex = 0

internal val localPalette =
    staticCompositionLocalOf {
        GdsColors.palette
    }
