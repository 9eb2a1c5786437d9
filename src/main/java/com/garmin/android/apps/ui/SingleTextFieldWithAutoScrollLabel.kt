/*
 * Draws the placeholder text in the given color with the caption placeholder style, for
 * SingleTextFieldWithAutoScrollContent's TextField.
 */
package com.garmin.android.apps.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.garmin.android.apps.ui.theme.default_.DefaultType

@Composable
internal fun SingleTextFieldWithAutoScrollLabel(text: String, color: Color) {
    Text(
        text = text,
        color = color,
        style = DefaultType.captionStyle.placeholderStyle,
    )
}
