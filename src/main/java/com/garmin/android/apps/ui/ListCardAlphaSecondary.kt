package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Composed [Modifier] of a [ListCard] that draws its content at half opacity.
 */
object ListCardAlphaSecondary {
    /**
     * Same 0.5f alpha as ListCardAlpha, appended after the given modifiers, so children fade too.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.alpha(0.5f)
    }
}
