/*
 * Draws placeholder text in the given color with the caption placeholder style;
 * SingleTextFieldContent uses it as its TextField placeholder.
 */
package com.garmin.android.apps.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garmin.android.apps.ui.theme.default_.DefaultType

@Composable
internal fun SingleTextFieldLabel(text: String, color: Color) {
    Text(
        text = text,
        color = color,
        style = DefaultType.captionStyle.placeholderStyle,
    )
}
