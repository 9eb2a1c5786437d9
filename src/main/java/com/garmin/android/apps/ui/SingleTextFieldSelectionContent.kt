/*
 * Wraps SingleTextFieldContent so text selected inside it shows neutral-white handles over a
 * neutral-white highlight at 0.4 alpha.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

import com.garmin.android.apps.ui.theme.Gds

@Composable
internal fun SingleTextFieldSelectionContent(placeholder: String, placeholderColor: Color) {
    val customTextSelectionColors = TextSelectionColors(
        handleColor = Gds.colors.neutralWhite.color,
        backgroundColor = Gds.colors.neutralWhite.color.copy(alpha = 0.4f),
    )
    // The provider scopes these colors to the field composed inside this block; text fields
    // outside it keep the inherited selection colors.
    CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
        SingleTextFieldContent(placeholder, placeholderColor)
    }
}
