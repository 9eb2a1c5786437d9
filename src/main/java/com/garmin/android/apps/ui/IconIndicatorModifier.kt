/*
 * Composable modifier extension that applies drawShadow with a 16 dp corner radius, shadow alpha 1
 * and radius 2.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val iconIndicator: @Composable Modifier.() -> Modifier = {
    drawShadow(
        cornerRadius = 16.dp,
        alphaShadow = 1f,
        radiusShadow = 2f,
    )
}
