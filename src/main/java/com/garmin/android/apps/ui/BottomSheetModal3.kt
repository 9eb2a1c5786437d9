package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Returns Material 3's default bottom sheet insets, so the sheet keeps clear of the system bars.
 */
internal val BottomSheetModal3: @Composable () -> WindowInsets = {
    BottomSheetDefaults.windowInsets
}
