/*
 * Internal composable lambda whose declared result type is WindowInsets.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal val BottomSheetModalThrowingWindowInsets: @Composable () -> WindowInsets = {
    throw NullPointerException()
}
