/*
 * Draws a painter as an image with a localized content description and equal horizontal padding on
 * both sides.
 */
package it.brinotor.billing.ui.utils

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** An image with [horizontalSpacing] dp of space on each side. */
@Composable
fun HorizontalSpacedIcon(
    @StringRes contentDescriptionStringRes: Int,
    modifier: Modifier,
    horizontalSpacing: Float,
    icon: Painter
) {
    // The padding is appended after the caller's modifier. For example, horizontalSpacing 8f adds
    // 8 dp left and right inside any size the caller already set.
    Image(
        painter = icon,
        contentDescription = stringResource(contentDescriptionStringRes),
        modifier = modifier.padding(horizontal = horizontalSpacing.dp)
    )
}
