/*
 * Modifier transform that appends alpha 0.5 to the given modifier, so the decorated content draws
 * at half opacity.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

private object PrimaryCardLabelModifier : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.alpha(0.5f)
    }
}
