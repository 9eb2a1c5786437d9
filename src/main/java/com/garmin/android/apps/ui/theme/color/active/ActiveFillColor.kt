/*
 * Holds two active fill colors, each in its own observable state, built from raw ULong values that
 * Compose treats as packed colors.
 */
package com.garmin.android.apps.ui.theme.color.active

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ActiveFillColor(color1: ULong, color2: ULong) {

    val color1: MutableState<Color> = mutableStateOf(Color(color1))
    val color2: MutableState<Color> = mutableStateOf(Color(color2))
}
