/*
 * Provides three text-only buttons that uppercase their label. plainButton and
 * plainButtonPressAware draw no ripple; instead they swap the text colour while pressed, read from
 * an interaction source they own. PlainButton keeps the default click indication and replaces its
 * text with a spinner while loading. In all three the padding is applied before clickable, so it
 * lies outside the touch area.
 */
package it.brinotor.posidonia.compose.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun plainButton(
    text: String,
    modifier: Modifier = Modifier,
    padded: Boolean = true,
    color: Color = colorResource(id = R.color.plain_button_text_normal),
    pressedColor: Color = colorResource(id = R.color.plain_button_text_pressed),
    onClick: () -> Unit) {

    // Remembered so the same source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true while a press is in progress and recomposes the button when it changes: finger
    // down gives pressedColor, and release gives color again.
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val textColor: Color = if (isPressed) pressedColor else color

    // Padded buttons get 16dp at the sides and 8dp at top and bottom with centred text; unpadded
    // ones get no padding and start-aligned text.
    val buttonPadding = if (padded) PaddingValues(16.dp, 8.dp, 16.dp, 8.dp) else PaddingValues(0.dp)
    val align = if (padded) TextAlign.Center else TextAlign.Start

    // defaultMinSize comes last, so the 300dp minimum width and the standard button minimum height
    // apply to the text inside the padding and to the touch area.
    Text(
        text = text.uppercase(),
        color = textColor,
        textAlign = align,
        modifier = modifier
            .padding(buttonPadding)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .defaultMinSize(minWidth = 300.dp, minHeight = ButtonDefaults.MinHeight)
    )
}

/**
 * Same as plainButton, but with fixed resource colours and no minimum size.
 */
@Composable
fun plainButtonPressAware(
    text: String,
    modifier: Modifier = Modifier,
    padded: Boolean = true,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed: Boolean by interactionSource.collectIsPressedAsState()
    val textColor =
        if (isPressed) colorResource(id = R.color.plain_button_text_pressed) else colorResource(
            id = R.color.plain_button_text_normal
        )
    val buttonPadding = if (padded) PaddingValues(16.dp, 8.dp, 16.dp, 8.dp) else PaddingValues(0.dp)
    val align = if (padded) TextAlign.Center else TextAlign.Start
    Text(
        text = text.uppercase(),
        modifier = modifier
            .padding(buttonPadding)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        color = textColor,
        textAlign = align
    )
}

/**
 * A text-only button; while [loading] it shows a small progress indicator in [loadingColor] instead of
 * the text, and does not take clicks.
 */
@Composable
fun PlainButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = colorResource(id = R.color.plain_button_text_normal),
    loadingColor: Color = colorResource(id = R.color.plain_button_text_pressed),
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    // While loading, clickable is disabled so taps are ignored, and the box sizes to the 22dp
    // spinner plus padding unless the modifier fixes a size.
    Box(modifier.padding(16.dp, 8.dp).clickable(enabled = !loading, onClick = onClick), contentAlignment = Alignment.Center) {
        if (loading) CircularProgressIndicator(Modifier.size(22.dp), color = loadingColor, strokeWidth = 2.dp)
        else Text(text = text.uppercase(), color = textColor, textAlign = TextAlign.Center)
    }
}
