/*
 * Pairs an input fill set and stroke set, each kept in Compose state so that assigning a
 * replacement recomposes readers.
 */
package com.garmin.android.apps.ui.theme.color.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InputColor(fillColor: InputFillColor, strokeColor: InputStrokeColor) {

    val fillColor: MutableState<InputFillColor> = mutableStateOf(fillColor)
    val strokeColor: MutableState<InputStrokeColor> = mutableStateOf(strokeColor)
}
