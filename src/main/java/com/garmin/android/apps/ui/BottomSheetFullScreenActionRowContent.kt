/*
 * RowScope composable lambda. remember with a constant null key creates its DropdownIconAction
 * once and keeps it across recompositions.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import unnamed.DropdownIconAction

internal val BottomSheetFullScreenActionRowContent: @Composable RowScope.() -> Unit = {
    val onClick = remember(null) { DropdownIconAction(0) }
    throw NullPointerException()
}
