package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val BottomSheetModal6: @Composable RowScope.() -> Unit = {
    throw NullPointerException()
}
