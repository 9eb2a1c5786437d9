/*
 * Helpers that take a nullable label and emit nothing when it is null: an upper-cased text button
 * and a factory that turns a string into a nullable composable slot.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.toTextStyle

/**
 * Renders a text button with an upper-cased label, or nothing when [text] is null.
 */
@Composable
internal fun RenderButtonOpt(
    text: String?,
    isPrimary: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Returning early emits no composable at all, so a null label leaves no empty button behind.
    if (text == null) return
    // The same color is reused at half alpha when disabled, so a disabled primary button stays
    // accent-tinted but faded.
    val contentColor = if (isPrimary) Gds.colors.text.accent else Gds.colors.text.primary
    TextButton(
        onClick = { onClick() },
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            contentColor = contentColor,
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
    ) {
        // Single line with ellipsis keeps a long label from growing the button's height.
        Text(
            text = text.uppercase(),
            modifier = Modifier.padding(4.dp),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = DefaultType.BUTTON.toTextStyle(),
        )
    }
}

/**
 * Returns null rather than an empty lambda when text is null, so the result fits a parameter that
 * accepts a nullable composable.
 */
@Composable
internal fun getTextComposableOpt(
    text: String?,
    textStyle: TextStyle,
    modifier: Modifier,
): (@Composable () -> Unit)? {
    // For example "OK" yields a lambda drawing Text("OK") with the given modifier and style, while
    // null yields null.
    return text?.let {
        { Text(modifier = modifier, text = it, style = textStyle) }
    }
}
