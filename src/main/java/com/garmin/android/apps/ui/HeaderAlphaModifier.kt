package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

// Dims the modified content to half opacity.
internal val headerAction: @Composable Modifier.() -> Modifier = {
    alpha(0.5f)
}
