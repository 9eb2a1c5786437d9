/*
 * Holds seven selection fill colors, each in its own Compose state seeded from a raw ULong packed
 * color.
 */
package com.garmin.android.apps.ui.theme.color.selection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * The arguments are only starting values, passed as-is to Color(ULong) as packed values. After
 * construction, colors change only by writing a slot's value, which recomposes that slot's
 * readers.
 */
class SelectionFillColor(
    color1: ULong,
    color2: ULong,
    color3: ULong,
    color4: ULong,
    color5: ULong,
    color6: ULong,
    color7: ULong
) {

    val color1: MutableState<Color> = mutableStateOf(Color(color1))
    val color2: MutableState<Color> = mutableStateOf(Color(color2))
    val color3: MutableState<Color> = mutableStateOf(Color(color3))
    val color4: MutableState<Color> = mutableStateOf(Color(color4))
    val color5: MutableState<Color> = mutableStateOf(Color(color5))
    val color6: MutableState<Color> = mutableStateOf(Color(color6))
    val color7: MutableState<Color> = mutableStateOf(Color(color7))
}
