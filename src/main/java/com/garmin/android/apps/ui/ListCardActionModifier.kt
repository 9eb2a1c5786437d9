package com.garmin.android.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Clickable [Modifier] for a [ListCard] with a click label and
 * a handler that wraps [onClick].
 */
class ListCardActionModifier(
    private val onClickLabel: String,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A new handler is built only when a different onClick instance arrives; the same instance
        // reuses it.
        val onClickImpl = remember(onClick) {
            { onClick() }
        }
        // The click label given to the constructor becomes the clickable's onClickLabel.
        return modifier.clickable(
            onClickLabel = onClickLabel,
            onClick = onClickImpl
        )
    }
}
