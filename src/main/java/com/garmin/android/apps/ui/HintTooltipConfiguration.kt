/*
 * Immutable value holder grouping an integer offset, two horizontal alignments, a Dp arrow height
 * and a pixel width for a tooltip.
 */
package com.garmin.android.apps.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

internal data class HintTooltipConfiguration(
    val offset: IntOffset,
    val alignment: Alignment.Horizontal,
    val arrowAlignment: Alignment.Horizontal,
    val arrowHeight: Dp,
    val tooltipWidthPx: Float
)
