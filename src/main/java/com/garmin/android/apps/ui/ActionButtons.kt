/*
 * Material 3 buttons in the Gds palette. Every public variant calls one private composable with a
 * fixed pair of container and content colours and a utility flag. Primary, secondary, tertiary and
 * destructive each come in a standard and a compact utility size, and the leading-content variants
 * exist only in the utility size.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * A button with a styled label and optional leading content. Utility buttons are the compact
 * form: tighter padding and the small label style. Disabled colours are the enabled ones at half
 * opacity, as in [Button].
 */
@Composable
private fun ActionButton(
    modifier: Modifier,
    text: AnnotatedString,
    onClick: () -> Unit,
    containerColor: Color,
    contentColor: Color,
    utility: Boolean,
    leadingContent: (@Composable () -> Unit)? = null,
) {
    // The label colour is set in the style, which takes precedence over the content colour Button
    // provides, so the text is always drawn in contentColor.
    val style = if (utility) DefaultType.smallLabelStyle else DefaultType.captionStyle
    // Vertical padding totals 16 dp for utility buttons against 32 dp otherwise. The same label
    // therefore gives a button up to 16 dp shorter, or less where Button's minimum height applies.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = 0.5f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
        contentPadding = if (utility) PaddingValues(horizontal = 16.dp, vertical = 8.dp) else PaddingValues(16.dp),
    ) {
        // Button lays its content out in a row, so leading content comes before the label; null
        // leaves only the label.
        leadingContent?.invoke()
        // Centre alignment only shows when the label wraps onto more than one line.
        Text(text = text, style = style.copy(color = contentColor), textAlign = TextAlign.Center)
    }
}

@Composable
fun PrimaryButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Gds.colors.accent.primary, Gds.colors.content.onPrimary, utility = false)

@Composable
fun SecondaryButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Gds.colors.fill.button.secondary, Gds.colors.content.onSecondary, utility = false)

/**
 * A transparent container leaves only the tertiary label colour to mark the button, and the
 * surface behind shows through.
 */
@Composable
fun TertiaryButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Color.Transparent, Gds.colors.content.tertiary, utility = false)

/**
 * Destructive keeps the primary onPrimary label and changes only the container, to the danger
 * fill.
 */
@Composable
fun DestructiveButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Gds.colors.fill.button.danger, Gds.colors.content.onPrimary, utility = false)

@Composable
fun UtilityPrimaryButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Gds.colors.accent.primary, Gds.colors.content.onPrimary, utility = true)

@Composable
fun UtilitySecondaryButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Gds.colors.fill.button.secondary, Gds.colors.content.onSecondary, utility = true)

@Composable
fun UtilityTertiaryButton(modifier: Modifier = Modifier, text: AnnotatedString, onClick: () -> Unit) =
    ActionButton(modifier, text, onClick, Color.Transparent, Gds.colors.content.tertiary, utility = true)

/**
 * Each leading slot is passed positionally as ActionButton's last argument, whether it is named
 * leadingContent or leadingIcon.
 */
@Composable
fun UtilityPrimaryLeadingContentButton(
    modifier: Modifier = Modifier,
    leadingContent: @Composable () -> Unit,
    text: AnnotatedString,
    onClick: () -> Unit,
) = ActionButton(modifier, text, onClick, Gds.colors.accent.primary, Gds.colors.content.onPrimary, true, leadingContent)

@Composable
fun UtilitySecondaryLeadingIconButton(
    modifier: Modifier = Modifier,
    leadingIcon: @Composable () -> Unit,
    text: AnnotatedString,
    onClick: () -> Unit,
) = ActionButton(modifier, text, onClick, Gds.colors.fill.button.secondary, Gds.colors.content.onSecondary, true, leadingIcon)

@Composable
fun UtilityTertiaryLeadingIconButton(
    modifier: Modifier = Modifier,
    leadingIcon: @Composable () -> Unit,
    text: AnnotatedString,
    onClick: () -> Unit,
) = ActionButton(modifier, text, onClick, Color.Transparent, Gds.colors.content.tertiary, true, leadingIcon)

@Composable
fun UtilityDestructiveLeadingContentButton(
    modifier: Modifier = Modifier,
    leadingContent: @Composable () -> Unit,
    text: AnnotatedString,
    onClick: () -> Unit,
) = ActionButton(modifier, text, onClick, Gds.colors.fill.button.danger, Gds.colors.content.onPrimary, true, leadingContent)
