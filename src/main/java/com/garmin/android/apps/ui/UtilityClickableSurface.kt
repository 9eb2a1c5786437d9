/*
 * Makes an element tappable with a ripple. No interaction source is passed, so clickable manages
 * its own, and each tap runs an empty handler.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal fun Modifier.UtilityClickableSurface(): Modifier =
    composed {
        clickable(
            interactionSource = null,
            indication = ripple(),
            enabled = true,
            onClick = {}
        )
    }
