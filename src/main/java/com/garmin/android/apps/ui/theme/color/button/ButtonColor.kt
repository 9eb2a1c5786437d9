/*
 * Pairs a button fill set and stroke set in Compose state, and lets callers read the current fill
 * set.
 */
package com.garmin.android.apps.ui.theme.color.button

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ButtonColor(fillColor: ButtonFillColor, strokeColor: ButtonStrokeColor) {

    val fillColor: MutableState<ButtonFillColor> = mutableStateOf(fillColor)
    val strokeColor: MutableState<ButtonStrokeColor> = mutableStateOf(strokeColor)

    /**
     * Reads the state's value, so a call made during composition subscribes the caller to later
     * replacements of the fill set.
     */
    fun currentFillColor(): ButtonFillColor {
        return fillColor.value
    }
}
