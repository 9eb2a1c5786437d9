package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val BottomSheetFullScreen1: @Composable RowScope.() -> Unit = {
    throw NullPointerException()
}
