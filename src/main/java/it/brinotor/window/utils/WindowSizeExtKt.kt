@file:JvmName("WindowSizeExtKt")

package it.brinotor.window.utils

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.window.layout.WindowMetricsCalculator

/**
 * Utility function used to get the window size in pixels, recomputed when the configuration changes.
 */
@Composable
fun rememberWindowSize(activity: Activity): Size {
    val config = LocalConfiguration.current
    // The metrics are cached per Configuration. Keying on config makes a rotation or resize
    // recompute them instead of keeping the first value.
    val currentWindowMetrics = remember(config) {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
    }
    // Bounds are in pixels, so 1080x2400 bounds give Size(1080f, 2400f).
    return currentWindowMetrics.bounds.toComposeRect().size
}
