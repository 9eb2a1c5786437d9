/*
 * Holds eight text colors as Compose MutableState, plus fixedColor1 (white) and fixedColor2
 * (black), which are plain vals and never change. Getters exist only for color1 and color3.
 */
package com.garmin.android.apps.ui.theme.color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class TextColor(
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
    val fixedColor1 = Color.White
    val fixedColor2 = Color.Black
    val color4: MutableState<Color> = mutableStateOf(color4)
    /**
     * Initializers and init run top to bottom, so color5 is Color.Unspecified only until the init
     * block below assigns the constructor argument.
     */
    val color5: MutableState<Color> = mutableStateOf(Color.Unspecified)
    val color6: MutableState<Color> = mutableStateOf(color6)
    val color7: MutableState<Color> = mutableStateOf(color7)
    val color8: MutableState<Color> = mutableStateOf(Color.Unspecified)

    // color5 and color8 start from a placeholder and then receive the given colors
    init {
        this.color8.value = color8
        this.color5.value = color5
    }

    fun getColor3() = color3.value
    fun getColor1() = color1.value
}
