/*
 * Shows a Material3 TextField that keeps its own text, uses the caption style and a neutral-white
 * cursor, and draws its placeholder with SingleTextFieldLabel. Border and leading-icon colors are
 * transparent, and the focus callback and Done action do nothing.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

@Composable
internal fun SingleTextFieldContent(placeholder: String, placeholderColor: Color) {
    // Text lives only inside this composable, so callers can neither read nor set it; remember
    // keeps it across recompositions but resets it to empty when the composable leaves
    // composition.
    var text by remember { mutableStateOf("") }
    // singleLine is false, so input wraps onto several lines instead of scrolling sideways, and
    // the keyboard's Done action has no effect.
    TextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier
            .padding(horizontal = 0.dp)
            .onFocusEvent(
                onFocusEvent = { focusState ->
                },
            ),
        enabled = true,
        readOnly = false,
        textStyle = DefaultType.captionStyle.style,
        placeholder = { SingleTextFieldLabel(text = placeholder, color = placeholderColor) },
        singleLine = false,
        isError = false,
        keyboardActions = KeyboardActions(
            onDone = {},
        ),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = Gds.colors.neutralWhite.color,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            focusedLeadingIconColor = Color.Transparent,
            unfocusedLeadingIconColor = Color.Transparent,
        ),
    )
}
