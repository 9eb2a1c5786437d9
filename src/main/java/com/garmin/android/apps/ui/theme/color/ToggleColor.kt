/*
 * Holds ten toggle colors, the largest group, each in its own Compose MutableState initialised
 * from the constructor argument of the same name. No getters are defined, so readers use value
 * directly. A reader inside a composable recomposes when that color is reassigned.
 */
package com.garmin.android.apps.ui.theme.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ToggleColor(
    color1: Color,
    color2: Color,
    color3: Color,
    color4: Color,
    color5: Color,
    color6: Color,
    color7: Color,
    color8: Color,
    color9: Color,
    color10: Color
) {
    val color1: MutableState<Color> = mutableStateOf(color1)
    val color2: MutableState<Color> = mutableStateOf(color2)
    val color3: MutableState<Color> = mutableStateOf(color3)
    val color4: MutableState<Color> = mutableStateOf(color4)
    val color5: MutableState<Color> = mutableStateOf(color5)
    val color6: MutableState<Color> = mutableStateOf(color6)
    val color7: MutableState<Color> = mutableStateOf(color7)
    val color8: MutableState<Color> = mutableStateOf(color8)
    val color9: MutableState<Color> = mutableStateOf(color9)
    val color10: MutableState<Color> = mutableStateOf(color10)
}
