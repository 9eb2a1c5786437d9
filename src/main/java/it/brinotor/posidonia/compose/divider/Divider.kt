/*
 * Compose helpers for separators and gaps: Divider draws a material3 line colored from
 * common_primary_background, and the spacer functions turn dp sizes into empty Spacers of fixed
 * width or height.
 */
package it.brinotor.posidonia.compose.divider

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun Divider(
    modifier: Modifier = Modifier,
    thickness: Float = 1f,
) {
    // Because it passes a Dp thickness and a color argument, this call resolves to the material3
    // Divider and not to this function.
    Divider(modifier = modifier,
        thickness = thickness.dp,
        color = colorResource(id = R.color.common_primary_background)
    )
}

@Composable
fun HorizontalSpacer(width: Float) {
    Spacer(modifier = Modifier.width(width.dp))
}

@Composable
fun VerticalSpacer(height: Float) {
    Spacer(modifier = Modifier.height(height.dp))
}

/** Horizontal space of [width] between the items of a row. */
@Composable
fun VerticalDivider(width: Dp) {
    // Unlike HorizontalSpacer, this takes a Dp directly, so no Float conversion happens.
    Spacer(modifier = Modifier.width(width))
}
