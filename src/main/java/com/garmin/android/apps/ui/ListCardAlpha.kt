package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Composed [Modifier] that draws a [ListCard] at half opacity.
 */
object ListCardAlpha {
    /**
     * Alpha is appended to the caller's modifier; 0.5f renders the whole card at half opacity.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.alpha(0.5f)
    }
}
