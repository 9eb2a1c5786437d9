package com.garmin.android.apps.ui.charts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Gauge made of [GaugeSection]s, each drawn by its [GaugeSection.proportion].
 *
 * @param sections Sections of the gauge.
 * @param modifier Modifier to be applied to this component.
 * @param contentDescription Description of the content to be used when talkback is enabled.
 * @param startAngle Start angle of the gauge in degrees.
 * @param sweepAngle Sweep angle of the sections.
 * @param backgroundColor Background color of the sections.
 * @param elevated Whether the background should be elevated or not.
 * @param gapInDegrees Space between sections in degrees. Zero for no gap.
 * @param isPartialGauge Whether the gauge is drawn as a partial circle.
 * @param alwaysShowRemainder If the gauge does not fill the entire area, then use the background
 * color to show the rest.
 * @param gaugeMode Defines how to draw the gauge. The default mode is [GaugeDefaults.Absolute].
 */
@Composable
fun Gauge(
    sections: List<GaugeSection>,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    startAngle: Float = 270f,
    sweepAngle: Float = 360f,
    backgroundColor: Color = GaugeDefaults.BackgroundColor,
    elevated: Boolean = false,
    gapInDegrees: Float = 2f,
    alwaysShowRemainder: Boolean = true,
    isPartialGauge: Boolean = false,
    gaugeMode: GaugeMode = GaugeDefaults.Absolute,
) {
    // Thickness is always GaugeDefaults.Thickness and drawInward is always true, so callers cannot
    // change either. Every other argument passes straight through, with isPartialGauge renamed to
    // isPartialCircularIndicator. Since GaugeSection only holds a proportion and a color,
    // CircleProgress does all the angle and gap arithmetic.
    CircleProgress(
        sections = sections,
        modifier = modifier,
        contentDescription = contentDescription,
        startAngle = startAngle,
        sweepAngle = sweepAngle,
        thickness = GaugeDefaults.Thickness,
        backgroundColor = backgroundColor,
        elevated = elevated,
        gapInDegrees = gapInDegrees,
        alwaysShowRemainder = alwaysShowRemainder,
        isPartialCircularIndicator = isPartialGauge,
        drawInward = true,
        gaugeMode = gaugeMode,
    )
}
