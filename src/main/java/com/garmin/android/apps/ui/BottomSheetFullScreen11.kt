/*
 * Defines a composable lambda, run in a RowScope, that remembers a DropdownIconAction built with
 * 29.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import unnamed.DropdownIconAction

/**
 * Because remember is keyed on the constant null, the action is built once and reused across
 * recompositions.
 */
internal val BottomSheetFullScreen11: @Composable RowScope.() -> Unit = {
    val onClick = remember(null) { DropdownIconAction(29) }
    throw NullPointerException()
}
