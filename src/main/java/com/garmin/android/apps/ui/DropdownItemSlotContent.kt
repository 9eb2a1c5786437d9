/*
 * Being composable itself, it must be called within a composition, as content must.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable

/**
 * Calls content unchanged and adds no layout or styling.
 */
@Composable
internal fun DropdownItemSlotContent(content: @Composable () -> Unit) {
    content()
}
