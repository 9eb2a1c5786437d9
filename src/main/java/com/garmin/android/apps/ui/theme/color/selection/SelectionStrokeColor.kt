package com.garmin.android.apps.ui.theme.color.selection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Holds two selection stroke colors, each in separate Compose state seeded from a raw packed
 * ULong, so either can change independently.
 */
class SelectionStrokeColor(color1: ULong, color2: ULong) {

    val color1: MutableState<Color> = mutableStateOf(Color(color1))
    val color2: MutableState<Color> = mutableStateOf(Color(color2))
}
