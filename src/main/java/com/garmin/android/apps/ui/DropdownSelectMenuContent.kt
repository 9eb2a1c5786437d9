/*
 * Callable only inside a Column, it hands that same scope on, so content keeps its column
 * modifiers.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Runs content in the caller's ColumnScope and adds no layout.
 */
@Composable
internal fun ColumnScope.DropdownSelectMenuContent(content: @Composable ColumnScope.() -> Unit) {
    content()
}
