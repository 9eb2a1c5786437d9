/*
 * Makes an element tappable with a ripple. It shares the caller's interaction source, so the
 * caller must remember that source to keep press state stable. The element is always enabled, so
 * the caller disables it by not applying this modifier.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal fun Modifier.BannerClickableSurface(interactionSource: MutableInteractionSource, onClick: () -> Unit): Modifier =
    composed {
        clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = true,
            onClick = { onClick() }
        )
    }
