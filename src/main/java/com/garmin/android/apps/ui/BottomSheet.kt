/*
 * Draws a bottom-sheet surface with extra-large rounded corners and the onSurfaceVariant colour,
 * sitting 8dp below whatever comes above it, and declares an empty Header class.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object BottomSheet {
    @Composable
    fun SheetContent() {
        // The content lambda is empty, so the Surface paints only its shape and colour, and the
        // top padding leaves an 8dp gap above it.
        Surface(
            modifier = Modifier.padding(top = 8.dp),
            shape = MaterialTheme.shapes.extraLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            content = {}
        )
    }

    class Header
}
