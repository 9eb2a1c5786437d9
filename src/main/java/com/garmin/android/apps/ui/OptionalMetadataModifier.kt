/*
 * Modifier transform that appends 50% opacity to the given modifier, so the decorated content
 * draws at half alpha.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

private object OptionalMetadataModifier : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.alpha(0.5f)
    }
}
