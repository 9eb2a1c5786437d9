package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal val BottomSheetModal15: @Composable () -> WindowInsets = {
    throw NullPointerException()
}
