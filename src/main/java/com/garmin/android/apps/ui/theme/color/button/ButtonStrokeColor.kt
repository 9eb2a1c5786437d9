/*
 * Holds three button stroke colors, each in separate Compose state seeded from a raw packed ULong,
 * so any slot can change independently.
 */
package com.garmin.android.apps.ui.theme.color.button

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ButtonStrokeColor(color1: ULong, color2: ULong, color3: ULong) {

    val color1: MutableState<Color> = mutableStateOf(Color(color1))
    val color2: MutableState<Color> = mutableStateOf(Color(color2))
    val color3: MutableState<Color> = mutableStateOf(Color(color3))
}
