/*
 * Holds eight background colors, each in a Compose MutableState, so assigning a new value
 * recomposes the composables that read it. Only color1, color4 and color5 have getters; the rest,
 * such as color2 and color6, are read through value.
 */
package com.garmin.android.apps.ui.theme.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class BackgroundColor(
    color1: Color,
    color2: Color,
    color3: Color,
    color4: Color,
    color5: Color,
    color6: Color,
    color7: Color,
    color8: Color
) {
    val color1: MutableState<Color> = mutableStateOf(color1)
    val color2: MutableState<Color> = mutableStateOf(color2)
    val color3: MutableState<Color> = mutableStateOf(color3)
    val color4: MutableState<Color> = mutableStateOf(color4)
    val color5: MutableState<Color> = mutableStateOf(color5)
    val color6: MutableState<Color> = mutableStateOf(color6)
    val color7: MutableState<Color> = mutableStateOf(color7)
    val color8: MutableState<Color> = mutableStateOf(color8)

    fun getColor1() = color1.value

    fun getColor4() = color4.value
    fun getColor5() = color5.value
}
