package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Composed [Modifier] that draws the data label stack at half opacity.
 */
object DataLabelStackAlpha {
    /**
     * Appends alpha after the caller's modifiers; 0.5f halves the opacity of everything drawn.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.alpha(0.5f)
    }
}
