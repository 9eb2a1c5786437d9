/*
 * Draws a segmented ring on a Canvas: the section arcs in order, then an optional remainder arc,
 * all in one square box with one stroke.
 */
package com.garmin.android.apps.ui.charts

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

/**
 * Draws [sections] as arcs one after the other from [startAngle], each [GaugeSection.proportion] of
 * [sweepAngle] long, with [gapInDegrees] between them. What the sections leave of the sweep (of the
 * whole circle unless [isPartialCircularIndicator]) is drawn in [backgroundColor] when
 * [alwaysShowRemainder] is set. With [drawInward] the stroke stays inside the bounds.
 */
@Composable
fun CircleProgress(
    sections: List<GaugeSection>,
    modifier: Modifier,
    contentDescription: String,
    startAngle: Float,
    sweepAngle: Float,
    thickness: Dp,
    backgroundColor: Color,
    elevated: Boolean,
    gapInDegrees: Float,
    alwaysShowRemainder: Boolean,
    isPartialCircularIndicator: Boolean,
    drawInward: Boolean,
    gaugeMode: GaugeMode,
) {
    Canvas(modifier.semantics { this.contentDescription = contentDescription }) {
        val strokeWidth = thickness.toPx()
        val inset = if (drawInward) strokeWidth / 2f else 0f
        // For example, a 100 px box with a 12 px stroke: drawing inward gives an inset of 6 and a
        // diameter of 88, so the stroke spans the whole box and no more.
        val diameter = size.minDimension - 2f * inset
        val topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
        val arcSize = Size(diameter, diameter)
        val stroke = Stroke(width = strokeWidth)
        val gap = if (sections.size > 1) gapInDegrees else 0f
        var angle = startAngle
        for (section in sections) {
            // For example, with a sweep of 270, proportions 0.5 and 0.25 and a gap of 4, the arcs
            // are 131 and 63.5 degrees and start 135 degrees apart.
            val sweep = section.proportion.coerceIn(0f, 1f) * sweepAngle
            if (sweep > gap) drawArc(section.color, angle, sweep - gap, false, topLeft, arcSize, style = stroke)
            angle += sweep
        }
        val end = startAngle + if (isPartialCircularIndicator) sweepAngle else 360f
        // Skipped unless there is more than one gap of room. With a gap of 4 and sections summing
        // to 0.75 of a partial 270 sweep, 67.5 degrees remain and 63.5 are drawn; sections summing
        // over 1 leave none.
        if (alwaysShowRemainder && end - angle > gap) {
            if (elevated) {
                // The elevated shadow is the remainder in 15% black, a sixth of the stroke lower,
                // drawn first so the remainder covers most of it.
                drawArc(Color.Black.copy(alpha = 0.15f), angle, end - angle - gap, false, topLeft + Offset(0f, strokeWidth / 6f), arcSize, style = stroke)
            }
            drawArc(backgroundColor, angle, end - angle - gap, false, topLeft, arcSize, style = stroke)
        }
    }
}
