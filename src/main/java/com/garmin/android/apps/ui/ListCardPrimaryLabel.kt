package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Primary label within a [ListCard].
 *
 * @param labelSecondary The secondary label.
 * @param label The primary label.
 * @param isEnabled Whether the [ListCard] is enabled.
 */
internal class ListCardPrimaryLabel(
    private val labelSecondary: String,
    private val label: String,
    private val isEnabled: Boolean
) {
    /**
     * Passes no descriptor, unlike the data layout, which gives the label a copy of its
     * descriptor.
     */
    @Composable
    fun BoxScope.Content() {
        PrimaryCardLabel(
            secondaryTop = labelSecondary,
            primary = label,
            descriptor = null,
            enabled = isEnabled
        )
    }
}
