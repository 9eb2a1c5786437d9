/*
 * Holds eight icon colors as Compose MutableState, plus a fixed white and a fixed black that never
 * change. Only color1 has a getter.
 */
package com.garmin.android.apps.ui.theme.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Parameters are declared in the order color1, color2, color3, color5, color6, color4. A
 * positional call's fourth argument therefore lands in color5 and its sixth in color4; named
 * arguments avoid that.
 */
class IconColor(
    color1: Color,
    color2: Color,
    color3: Color,
    color5: Color,
    color6: Color,
    color4: Color,
    color7: Color,
    color8: Color
) {
    val color1: MutableState<Color> = mutableStateOf(color1)
    val color2: MutableState<Color> = mutableStateOf(color2)
    val fixedColor1 = Color.White
    val fixedColor2 = Color.Black
    val color3: MutableState<Color> = mutableStateOf(color3)
    val color4: MutableState<Color> = mutableStateOf(color4)
    val color5: MutableState<Color> = mutableStateOf(color5)
    val color6: MutableState<Color> = mutableStateOf(Color.Unspecified)
    val color7: MutableState<Color> = mutableStateOf(color7)
    val color8: MutableState<Color> = mutableStateOf(Color.Unspecified)

    // color6 and color8 start from a placeholder and then receive the given colors
    init {
        this.color8.value = color8
        this.color6.value = color6
    }

    fun getColor1() = color1.value
}
