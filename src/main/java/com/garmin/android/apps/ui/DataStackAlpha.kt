package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Composed [Modifier] that draws the data stack at half opacity.
 */
object DataStackAlpha {
    /**
     * Appends alpha to the given chain; 0.5f draws the content at 50% opacity.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.alpha(0.5f)
    }
}
