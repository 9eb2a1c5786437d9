/*
 * Contract for a composable screen that the app places.
 */
package com.garmin.android.marine.shared.ui.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A screen of the shared UI that the app hosts. */
interface SharedUiProvider {
    /**
     * Takes the host's modifier, so the app controls the screen's size and placement.
     */
    @Composable
    fun Content(modifier: Modifier)
}
