/*
 * Defines themed Compose buttons that draw a 2dp outline only while the user hovers over or
 * focuses them. Each composable remembers its own interaction source, collects hover and focus
 * state from it, and passes the same source to the Material button so those states are reported.
 * Text color is set on the text style itself and dimmed to half alpha when disabled, while the
 * outline color depends on the dark-theme flag rather than on enablement.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.LocalIsDark
import com.garmin.android.apps.ui.theme.default_.DefaultType

@Composable
fun ButtonPreview(color: Color, enabled: Boolean) {
}

/**
 * Solid color button with caption-sized text
 */
@Composable
fun SolidColorButton(
    content: (@Composable () -> Unit)? = null,
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    colors: ButtonColors,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    onClick: () -> Unit,
    color: Color = Gds.current.palette().primary,
    style: TextStyle = DefaultType.captionStyle
) {
    // Copy sets alpha to 0.5 rather than scaling it, so an opaque color and one at 0.8 both end up
    // at 0.5; this color goes into the text style and overrides any content color from colors.
    val contentColor = if (enabled) color else color.copy(alpha = 0.5f) // disabled content alpha

    // Remembered so the same source survives recomposition; it must be the one passed to Button
    // below, or the hover and focus states never change.
    val source = remember { MutableInteractionSource() }
    val hovered = source.collectIsHoveredAsState()
    val focused = source.collectIsFocusedAsState()
    val isDark = LocalIsDark.current
    // Picked by the dark theme alone: dark uses the enabled button color and light uses the
    // disabled one, whatever the value of enabled.
    val borderColor = if (isDark) Gds.current.buttons().enabled else Gds.current.buttons().disabled
    // Border is only shown while hovered or focused
    val border = if(hovered.value || focused.value) BorderStroke(2.dp, borderColor) else null
    Button(
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(4.dp),
        colors = colors,
        border = border,
        contentPadding = contentPadding,
        interactionSource = source,
        onClick = onClick,
    ) {
        // Optional leading content, drawn before the text in the button's row; null adds nothing.
        content?.invoke()
        Text(
            text = text,
            style = style.copy(contentColor),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Text button with caption-sized text with optional color and alpha
 */
@Composable
fun TextColorButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    style: TextStyle = DefaultType.captionStyle,
    color: Color,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    onClick: () -> Unit
) {
    val source = remember { MutableInteractionSource() }
    val hovered = source.collectIsHoveredAsState()
    val focused = source.collectIsFocusedAsState()
    val isDark = LocalIsDark.current
    val borderColor = if (isDark) Gds.current.buttons().enabled else Gds.current.buttons().disabled
    // Border is only shown while hovered or focused
    val border = if(hovered.value || focused.value) BorderStroke(2.dp, borderColor) else null
    // Transparent containers leave only the text visible, and the disabled content color matches
    // the half alpha applied to the text below.
    TextButton(
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = color,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = color.copy(alpha = 0.5f),
        ),
        border = border,
        contentPadding = contentPadding,
        interactionSource = source,
        onClick = onClick,
    ) {
        val contentColor = if (enabled) color else color.copy(alpha = 0.5f) // disabled content alpha
        // The label is fixed here rather than taken from a parameter.
        Text(
            text = "Tertiary Action",
            style = style.copy(contentColor),
            textAlign = TextAlign.Center,
        )
    }
}
