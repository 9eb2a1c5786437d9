/*
 * Exposes the Material3 default bottom-sheet window insets through a composable lambda, so callers
 * read them during composition.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/**
 * The opt-in is needed because BottomSheetDefaults is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val BottomSheetModalWindowInsets: @Composable () -> WindowInsets = {
    BottomSheetDefaults.windowInsets
}
