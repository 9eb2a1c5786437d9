/*
 * Draws the app's primary pill-shaped buttons in three forms: a wide text button, a wide button
 * with an icon, and a small text button that only sets a minimum width. Each one remembers its own
 * interaction source, reads the pressed state from it and switches the background between the
 * pressed and normal primary colors as it recomposes. Disabled buttons keep the same colors and
 * are dimmed to half opacity by a graphics layer. The shared helpers ButtonTextContent and
 * IconTextContent draw what goes inside each button.
 */
package it.brinotor.posidonia.compose.buttons

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import it.brinotor.singleAppMarineLakesHD.R

/**
 * This is the wide text button. Its width is held between 300 and 343 dp and its height is fixed
 * at 56 dp. RoundedCornerShape(50) rounds each corner by 50 percent of the shorter side, which is
 * 28 dp here, so both ends are full semicircles.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    enabled : Boolean = true,
    text : String,
    onClick : () -> Unit,
) {

    // The source is remembered so the same one survives recomposition; a new source on every pass
    // would lose the press state collected below.
    val interactionSource = remember { MutableInteractionSource() }
    // This is true while a press is held and false after release or cancel, and each change
    // recomposes the button with the matching background.
    val isPressed by interactionSource.collectIsPressedAsState()

    // The disabled colors copy the enabled ones, so a disabled button differs only by the 0.5
    // alpha of the graphics layer. A disabled Button takes no presses, so isPressed stays false
    // and the normal color shows.
    Button(
        onClick = onClick,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(50),
        modifier = modifier
            .widthIn(min = 300.dp, max = 343.dp)
            .height(56.dp)
            .graphicsLayer { alpha = if (enabled) 1f else 0.5f },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isPressed) colorResource(id = R.color.button_primary_pressed) else colorResource(id = R.color.button_primary_normal),
            contentColor = Color.White,
            disabledBackgroundColor = if (isPressed) colorResource(id = R.color.button_primary_pressed) else colorResource(id = R.color.button_primary_normal),
            disabledContentColor = Color.White
        ),
    ) {

        // This runs inside the Button's RowScope, which the helper's receiver requires.
        ButtonTextContent(text)

    }

}

// Primary button with icon
@Composable
fun PrimaryIconButton(
    modifier: Modifier = Modifier,
    enabled : Boolean,
    icon : ImageVector,
    text : String,
    onClick : () -> Unit
) {

    // Press tracking works the same as in PrimaryButton, but enabled has no default here, so every
    // caller must pass it.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    Button(
        onClick = onClick,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(50),
        modifier = modifier
            .widthIn(min = 300.dp, max = 343.dp)
            .height(56.dp)
            .graphicsLayer { alpha = if (enabled) 1f else 0.5f },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isPressed) colorResource(id = R.color.button_primary_pressed) else colorResource(id = R.color.button_primary_normal),
            contentColor = Color.White,
            disabledBackgroundColor = if (isPressed) colorResource(id = R.color.button_primary_pressed) else colorResource(id = R.color.button_primary_normal),
            disabledContentColor = Color.White
        ),
    ) {

        // The icon, the label and an invisible copy of the icon together keep the label centered
        // in the pill.
        IconTextContent(
            icon = icon,
            text = text
        )

    }

}

// Primary button 'small' version with 'normal' width
@Composable
fun PrimarySmallButton(
    onClick : () -> Unit,
    modifier: Modifier,
    text : String,
    enabled : Boolean = true,
) {

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Only a 32 dp minimum width is added, so the width follows the label and its side padding,
    // and the height comes from the Button defaults.
    Button(
        onClick = onClick,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(50),
        modifier = modifier
            .defaultMinSize(minWidth = 32.dp)
            .graphicsLayer { alpha = if (enabled) 1f else 0.5f },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isPressed) colorResource(id = R.color.button_primary_pressed) else colorResource(id = R.color.button_primary_normal),
            contentColor = Color.White,
            disabledBackgroundColor = if (isPressed) colorResource(id = R.color.button_primary_pressed) else colorResource(id = R.color.button_primary_normal),
            disabledContentColor = Color.White
        ),
    ) {

        ButtonTextContent(
            text
        )

    }

}
