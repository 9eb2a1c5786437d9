/*
 * Holds three inverse colors, each in a Compose MutableState, so assigning a new value recomposes
 * its readers.
 */
package com.garmin.android.apps.ui.theme.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class InverseColor(
    color1: Color,
    color2: Color,
    color3: Color
) {
    val color1: MutableState<Color> = mutableStateOf(color1)
    val color2: MutableState<Color> = mutableStateOf(color2)
    val color3: MutableState<Color> = mutableStateOf(color3)
}
