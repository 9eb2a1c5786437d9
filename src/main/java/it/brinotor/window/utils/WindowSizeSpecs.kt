package it.brinotor.window.utils

import androidx.compose.ui.unit.DpSize
import it.brinotor.window.WindowSize

/**
 * Utility class used to get the specification of the window.
 */
data class WindowSizeSpecs(
    val windowSize: WindowSize, val dpSize: DpSize
) {
    /**
     * True only for WindowSize.Expanded. Every other size gives false.
     */
    val isExpanded get() = windowSize == WindowSize.Expanded

    /** Large enough to show the product detail beside the list. */
    fun isLargeScreen() = isExpanded
}
