/*
 * Visibility lives in saveable state inside the banner, so a dismissed banner stays hidden after
 * recomposition and across activity recreation. Callers cannot bring it back by passing new
 * arguments. Tapping close first hides the banner, which starts the exit animation, and only then
 * calls onDismiss. When disabled, the dimming, the plain action text and the disabled close button
 * together block both callbacks.
 */
package com.garmin.android.apps.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * Banners: a card across the screen with an optional icon, a title, an optional message, an
 * optional action and a dismiss button. Dismissing hides the banner (animated) and then tells the
 * caller. A disabled banner is drawn at half opacity and takes no action or dismiss.
 */
object Banner {

    @Composable
    fun Default(
        modifier: Modifier = Modifier,
        icon: ImageVector?,
        message: String?,
        title: String,
        actionText: String?,
        disabled: Boolean,
        onAction: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        // Starts true on first composition. Nothing here ever sets it back to true.
        var visible by rememberSaveable { mutableStateOf(true) }
        AnimatedVisibility(visible = visible, modifier = modifier) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (disabled) Modifier.BannerDisabledSurface() else Modifier)
                    .background(Gds.colors.surface.card)
                    .padding(start = 16.dp, top = 16.dp)
                    .BannerBottomPadding(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.let {
                    Icon(it, null, Modifier.padding(end = 12.dp).size(24.dp), Gds.colors.icon.primary)
                }
                // The weight takes all width left between the icon and the close button, which
                // keeps the button at the end even when the title is short.
                Column(Modifier.weight(1f)) {
                    Text(title, style = Gds.textStyle(DefaultType.captionStyle))
                    message?.let { Text(it, style = Gds.metadataTextStyle(DefaultType.labelStyle)) }
                    actionText?.let {
                        // Remembered so the ripple's press state survives recomposition of the
                        // action text.
                        val source = remember { MutableInteractionSource() }
                        Text(
                            it,
                            modifier = if (disabled) Modifier else Modifier.BannerClickableSurface(source, onAction),
                            style = DefaultType.captionButtonStyle.copy(color = Gds.colors.text.accent),
                        )
                    }
                }
                IconButton(
                    onClick = {
                        visible = false
                        onDismiss()
                    },
                    enabled = !disabled,
                ) {
                    Icon(Icons.Filled.Close, "Dismiss", tint = Gds.colors.icon.secondary)
                }
            }
        }
    }
}
