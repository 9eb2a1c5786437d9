/*
 * Holds seven fill colors as Compose MutableState values that can be swapped at runtime, plus one
 * fixed color.
 */
package com.garmin.android.apps.ui.theme.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class FillColor(
    color1: Color,
    color2: Color,
    color3: Color,
    color4: Color,
    color5: Color,
    color6: Color,
    color7: Color
) {
    val color1: MutableState<Color> = mutableStateOf(color1)
    val color2: MutableState<Color> = mutableStateOf(color2)
    val color3: MutableState<Color> = mutableStateOf(color3)
    /**
     * fixedColor is a plain val that is always Color.Black, whatever the constructor receives. It
     * is not observable state, so it never triggers recomposition.
     */
    val fixedColor = Color.Black
    val color4: MutableState<Color> = mutableStateOf(color4)
    val color5: MutableState<Color> = mutableStateOf(color5)
    val color6: MutableState<Color> = mutableStateOf(color6)
    val color7: MutableState<Color> = mutableStateOf(color7)
}
