/*
 * Pairs an active fill set and stroke set, each held in Compose state so that assigning a new
 * object recomposes its readers.
 */
package com.garmin.android.apps.ui.theme.color.active

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ActiveColor(fillColor: ActiveFillColor, strokeColor: ActiveStrokeColor) {

    val fillColor: MutableState<ActiveFillColor> = mutableStateOf(fillColor)
    val strokeColor: MutableState<ActiveStrokeColor> = mutableStateOf(strokeColor)
}
