/*
 * Holds an item's own composable content and draws it unchanged, on every invoke, as the
 * foreground slot of a swipeable row.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Foreground content of a swipeable item.
internal class SwipeableItemForeground(
    private val content: @Composable () -> Unit,
) {
    /**
     * Content gets no RowScope receiver, so row-only modifiers such as weight are unavailable.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        content()
    }
}
