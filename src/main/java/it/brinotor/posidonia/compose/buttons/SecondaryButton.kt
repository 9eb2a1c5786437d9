/*
 * Draws the secondary pill buttons, which match the primary ones but use the secondary pressed and
 * normal backgrounds and a secondary content color. SecondaryIconButton is the wide button with an
 * icon, and SecondarySmallButton sizes itself to its label with only a 32 dp minimum width.
 * SecondaryButton reuses SecondarySmallButton and adds the 300 to 343 dp width and the 56 dp
 * height to the caller's modifier, so the wide and small text buttons share one color and press
 * setup. Press state comes from a remembered interaction source, and disabled buttons keep their
 * colors but are drawn at half opacity.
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import it.brinotor.singleAppMarineLakesHD.R

// Secondary button with icon
@Composable
fun SecondaryIconButton(
    text : String,
    enabled : Boolean = true,
    modifier: Modifier,
    onClick : () -> Unit,
    icon : ImageVector
) {

    // The source is kept across recompositions so the collected press state stays tied to one
    // source.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The disabled colors equal the enabled ones, so the half alpha from graphicsLayer is the only
    // sign of a disabled button. Presses are ignored while disabled, so the normal secondary color
    // shows.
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
            backgroundColor = if (isPressed) colorResource(id = R.color.button_secondary_pressed) else colorResource(id = R.color.button_secondary_normal),
            contentColor = colorResource(id = R.color.secondary_button_text),
            disabledBackgroundColor = if (isPressed) colorResource(id = R.color.button_secondary_pressed) else colorResource(id = R.color.button_secondary_normal),
            disabledContentColor = colorResource(id = R.color.secondary_button_text)
        ),
    ) {

        // This uses the same icon, label and invisible icon layout as PrimaryIconButton.
        IconTextContent(
            icon = icon,
            text = text
        )

    }

}

// Secondary button with small width and normal content width
@Composable
fun SecondarySmallButton(
    onClick : () -> Unit,
    modifier: Modifier,
    text : String,
    enabled : Boolean = true,
) {

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // When SecondaryButton calls this, its 300 dp minimum width is already in the modifier chain.
    // defaultMinSize only applies when no minimum comes from earlier in the chain, so the 32 dp
    // minimum has no effect in that case.
    Button(
        onClick = onClick,
        interactionSource = interactionSource,
        shape = RoundedCornerShape(50),
        modifier = modifier
            .defaultMinSize(minWidth = 32.dp)
            .graphicsLayer { alpha = if (enabled) 1f else 0.5f },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isPressed) colorResource(id = R.color.button_secondary_pressed) else colorResource(id = R.color.button_secondary_normal),
            contentColor = colorResource(id = R.color.secondary_button_text),
            disabledBackgroundColor = if (isPressed) colorResource(id = R.color.button_secondary_pressed) else colorResource(id = R.color.button_secondary_normal),
            disabledContentColor = colorResource(id = R.color.secondary_button_text)
        ),
    ) {

        ButtonTextContent(
            text
        )

    }

}

// Secondary button with text only: the small button's pill at the fixed width and height of PrimaryButton
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    enabled : Boolean = true,
    text : String,
    onClick : () -> Unit,
) = SecondarySmallButton(onClick, modifier.widthIn(min = 300.dp, max = 343.dp).height(56.dp), text, enabled)
