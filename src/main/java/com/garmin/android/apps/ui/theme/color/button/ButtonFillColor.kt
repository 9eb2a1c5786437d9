/*
 * Holds eighteen button fill colors, each in its own Compose MutableState, so a theme can change
 * one slot at runtime and only the composables that read it redraw. The constructor values only
 * seed the states. Later writes to a state's value are the only way to change a color, and nothing
 * here checks or limits them.
 */
package com.garmin.android.apps.ui.theme.color.button

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Each argument goes unchanged into Color(ULong), which reads it as Compose's packed form (color
 * space plus components), not as an ARGB integer, so an 0xAARRGGBB number must be converted first.
 */
class ButtonFillColor(
    color1: ULong,
    color2: ULong,
    color3: ULong,
    color4: ULong,
    color5: ULong,
    color6: ULong,
    color7: ULong,
    color8: ULong,
    color9: ULong,
    color10: ULong,
    color11: ULong,
    color12: ULong,
    color13: ULong,
    color14: ULong,
    color15: ULong,
    color16: ULong,
    color17: ULong,
    color18: ULong
) {

    /**
     * Reading colorN.value inside composition ties that reader to slot N alone, while replacing
     * the whole object through ButtonColor.fillColor recomposes readers of the holder instead.
     */
    val color1: MutableState<Color> = mutableStateOf(Color(color1))
    val color2: MutableState<Color> = mutableStateOf(Color(color2))
    val color3: MutableState<Color> = mutableStateOf(Color(color3))
    val color4: MutableState<Color> = mutableStateOf(Color(color4))
    val color5: MutableState<Color> = mutableStateOf(Color(color5))
    val color6: MutableState<Color> = mutableStateOf(Color(color6))
    val color7: MutableState<Color> = mutableStateOf(Color(color7))
    val color8: MutableState<Color> = mutableStateOf(Color(color8))
    val color9: MutableState<Color> = mutableStateOf(Color(color9))
    val color10: MutableState<Color> = mutableStateOf(Color(color10))
    val color11: MutableState<Color> = mutableStateOf(Color(color11))
    val color12: MutableState<Color> = mutableStateOf(Color(color12))
    val color13: MutableState<Color> = mutableStateOf(Color(color13))
    val color14: MutableState<Color> = mutableStateOf(Color(color14))
    val color15: MutableState<Color> = mutableStateOf(Color(color15))
    val color16: MutableState<Color> = mutableStateOf(Color(color16))
    val color17: MutableState<Color> = mutableStateOf(Color(color17))
    val color18: MutableState<Color> = mutableStateOf(Color(color18))
}
