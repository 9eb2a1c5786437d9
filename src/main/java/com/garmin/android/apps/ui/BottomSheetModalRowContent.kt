/*
 * Internal composable lambda taking a RowScope receiver, so it is callable only inside a Row.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val BottomSheetModalRowContent: @Composable RowScope.() -> Unit = {
    throw NullPointerException()
}
