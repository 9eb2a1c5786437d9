package com.garmin.android.apps.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

// Always throws when composed.
internal val BannerAnimatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    throw NullPointerException()
}
