/*
 * Implements the composable function type itself, so an instance can go wherever a composable
 * Modifier-to-Modifier function is expected.
 */
package com.garmin.android.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Adds drawShadow(0.dp, 4.dp, 4.dp) to the modifier, for use with applyIf.
 */
class IconButtonShadowModifierFunction: @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier = modifier.drawShadow(0.dp, 4.dp, 4.dp)
}
