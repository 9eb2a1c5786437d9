/*
 * All values are fixed when the object is first accessed, so BackgroundColor keeps the Gds
 * secondary button fill read at that moment. ABSOLUTE is the only mode.
 */
package com.garmin.android.apps.ui.charts

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds

/** How a gauge reads the proportions of its sections. */
enum class GaugeMode {
    /** Each proportion is a share of the whole sweep: 0.25 fills a quarter of it. */
    ABSOLUTE,
}

/** Default values of [Gauge]. */
object GaugeDefaults {
    val BackgroundColor: Color = Gds.colors.fill.button.secondary
    val Thickness: Dp = 12.dp
    val Absolute: GaugeMode = GaugeMode.ABSOLUTE
}
