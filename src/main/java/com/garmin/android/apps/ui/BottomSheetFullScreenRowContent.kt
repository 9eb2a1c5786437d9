/*
 * Internal composable lambda with a RowScope receiver, run only as Row content.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val BottomSheetFullScreenRowContent: @Composable RowScope.() -> Unit = {
    throw NullPointerException()
}
