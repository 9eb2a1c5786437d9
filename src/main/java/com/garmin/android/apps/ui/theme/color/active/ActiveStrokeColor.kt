/*
 * Holds one active stroke color, wrapping the raw ULong directly as Compose's packed Color value
 * inside observable state.
 */
package com.garmin.android.apps.ui.theme.color.active

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ActiveStrokeColor(color: ULong) {

    val color: MutableState<Color> = mutableStateOf(Color(color))
}
