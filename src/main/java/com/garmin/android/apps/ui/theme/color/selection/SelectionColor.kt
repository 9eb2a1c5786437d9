/*
 * Pairs a selection fill set and stroke set in Compose state, so that assigning a new object to
 * either recomposes its readers.
 */
package com.garmin.android.apps.ui.theme.color.selection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class SelectionColor(fillColor: SelectionFillColor, strokeColor: SelectionStrokeColor) {

    val fillColor: MutableState<SelectionFillColor> = mutableStateOf(fillColor)
    val strokeColor: MutableState<SelectionStrokeColor> = mutableStateOf(strokeColor)
}
