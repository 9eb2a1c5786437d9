/*
 * Makes the given modifier clickable with no click label, using a handler built once and
 * remembered.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import unnamed.DropdownIconAction

/**
 * Clickable [Modifier] for a [ListCard] with a remembered click handler.
 */
object ListCardClickModifier {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The null key never changes, so the handler is built once and reused on recomposition.
        val onClick = remember(null) { DropdownIconAction(5) }
        return modifier.clickable(onClickLabel = null, onClick = onClick)
    }
}
