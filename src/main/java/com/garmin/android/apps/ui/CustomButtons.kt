/*
 * Draws a round close button that runs `onClick` when tapped. The outer box handles clicks, the
 * ripple and the minimum touch size. The inner circle uses a theme-dependent alpha and holds a
 * centred icon. The size option is turned into dp once, and that value sets the ripple radius, the
 * circle diameter and the icon size.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role

import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.LocalIsDarkTheme

import it.brinotor.singleAppMarineLakesHD.R

/**
 * Passing in an `interactionSource` lets the caller observe presses on this button. The default
 * description is read from string resources during composition.
 */
@Composable
fun CloseIconButton(
    modifier: Modifier = Modifier,
    size: CloseIconButtonSize = CloseIconButtonSize.MEDIUM,
    contentDescription: String = stringResource(R.string.gak_lbl_close),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {

    val buttonSize = size.toDp()

    // `clickable` comes before `minimumInteractiveComponentSize`, so taps in the enlarged area
    // still count. The ripple is unbounded with radius `buttonSize/2`, so it follows the circle
    // and not the enlarged box.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = buttonSize/2 ),
                role = Role.Button,
                onClick = onClick
            )
            .minimumInteractiveComponentSize()
    ) {

        // Only the circle's background gets this alpha; the icon stays fully opaque.
        val opacity = if (LocalIsDarkTheme.current) 0.9f else 0.8f

        Box (
            Modifier
                .size(buttonSize)
                .align(Alignment.Center)
                .background(
                    SolidColor(Gds.colors.surface.button.closeBackground),
                    shape = CircleShape,
                    alpha = opacity)
        ) {

            // For example, a 24dp button gives a 12dp icon centred in the circle.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.close_x_thick),
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(buttonSize / 2)
                    .align(Alignment.Center),
                tint = Gds.colors.content.primary
            )
        }
    }
}
