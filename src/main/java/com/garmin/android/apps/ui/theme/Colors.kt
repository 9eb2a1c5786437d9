/*
 * Gathers the eleven color groups, each in its own Compose MutableState, so assigning a new group
 * to a state's value recomposes every composable that read it. Each group also keeps its single
 * colors in MutableState, so a caller can replace either a whole group or one color inside it. The
 * Material color scheme is built by reading groups through the getters below and through
 * strokeColor directly.
 */
package com.garmin.android.apps.ui.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garmin.android.apps.ui.theme.color.BackgroundColor
import com.garmin.android.apps.ui.theme.color.FillColor
import com.garmin.android.apps.ui.theme.color.IconColor
import com.garmin.android.apps.ui.theme.color.InverseColor
import com.garmin.android.apps.ui.theme.color.StrokeColor
import com.garmin.android.apps.ui.theme.color.TextColor
import com.garmin.android.apps.ui.theme.color.ToggleColor
import com.garmin.android.apps.ui.theme.color.active.ActiveColor
import com.garmin.android.apps.ui.theme.color.button.ButtonColor
import com.garmin.android.apps.ui.theme.color.input.InputColor
import com.garmin.android.apps.ui.theme.color.selection.SelectionColor

class Colors(
    textColor: TextColor,
    iconColor: IconColor,
    strokeColor: StrokeColor,
    fillColor: FillColor,
    backgroundColor: BackgroundColor,
    buttonColor: ButtonColor,
    activeColor: ActiveColor,
    selectionColor: SelectionColor,
    inputColor: InputColor,
    toggleColor: ToggleColor,
    inverseColor: InverseColor
) {
    /**
     * In these initializers the bare name refers to the constructor parameter, which shadows the
     * property of the same name, so each state starts with the group that was passed in.
     */
    val textColor: MutableState<TextColor> = mutableStateOf(textColor)
    val iconColor: MutableState<IconColor> = mutableStateOf(iconColor)
    val strokeColor: MutableState<StrokeColor> = mutableStateOf(strokeColor)
    val fillColor: MutableState<FillColor> = mutableStateOf(fillColor)
    val backgroundColor: MutableState<BackgroundColor> = mutableStateOf(backgroundColor)
    val buttonColor: MutableState<ButtonColor> = mutableStateOf(buttonColor)
    val activeColor: MutableState<ActiveColor> = mutableStateOf(activeColor)
    val selectionColor: MutableState<SelectionColor> = mutableStateOf(selectionColor)
    val inputColor: MutableState<InputColor> = mutableStateOf(inputColor)
    val toggleColor: MutableState<ToggleColor> = mutableStateOf(toggleColor)
    val inverseColor: MutableState<InverseColor> = mutableStateOf(inverseColor)

    /**
     * Getters exist for only five groups; the rest are read through their state, for example
     * strokeColor.value.
     */
    fun getBackgroundColor() = backgroundColor.value
    fun getButtonColor() = buttonColor.value
    fun getFillColor() = fillColor.value
    fun getIconColor() = iconColor.value
    fun getTextColor() = textColor.value

}
