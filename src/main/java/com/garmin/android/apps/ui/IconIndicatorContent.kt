package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Indicator content that draws nothing.
@Composable
internal fun BoxScope.IconIndicatorContent() {
}
