/*
 * Dims the element and everything drawn after it to half opacity.
 */
package com.garmin.android.apps.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha

internal fun Modifier.BannerDisabledSurface(): Modifier = composed { alpha(0.5f) }
