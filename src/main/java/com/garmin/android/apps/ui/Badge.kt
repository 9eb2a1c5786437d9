/*
 * Draws a badge tile 84dp wide. A remote image is loaded with Coil and shown in full colour or in
 * grayscale. A theme-coloured circle stands in until the image succeeds. The name sits below the
 * image, and an optional label can be laid over the top-left corner. The whole column reads to
 * accessibility services as one node whose description is the formatted name, prefixed by the
 * label string when the label is shown.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.textStyle
import com.garmin.android.apps.ui.theme.default_.DefaultType
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun Badge(
    modifier: Modifier,
    imageUrl: String,
    name: String,
    selected: Boolean,
    colored: Boolean,
    showLabel: Boolean = false,
    onClick: () -> Unit
) {
    val labelString = stringResource(R.string.gak_lbl_new)
    // Declared as var so the label text can be prepended on the next line. With showLabel set, the
    // spoken text becomes the label string, a space, then the formatted name string.
    var contentDescription = stringResource(R.string.gak_lbl_badge_name, name)
    if (showLabel) contentDescription = "$labelString $contentDescription"

    // TopStart alignment plus drawing order make the label sit over the badge's top-left corner.
    // The label is composed after the Column, so it draws on top of it.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.width(84.dp)
    ) {
        // clickable comes before padding, so the tap target covers the 6dp side padding too.
        // Merging descendants replaces the children's own semantics with the single description
        // built above.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .clickable { onClick() }
                .padding(horizontal = 6.dp)
                .semantics(mergeDescendants = true) { this.contentDescription = contentDescription }
        ) {
            val context = LocalContext.current
            // The image gets no description of its own because the Column's merged description
            // already names the badge.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            ) {
                // Observing the painter state recomposes this slot when loading finishes, so the
                // placeholder is swapped for the image without extra state.
                val painterState by painter.state.collectAsStateWithLifecycle()
                if (painterState is AsyncImagePainter.State.Success) {
                    // A saturation of 1 leaves colours unchanged and 0 removes all colour, so an
                    // uncoloured badge renders in grayscale.
                    val saturation = if(colored) { 1f } else { 0f }
                    val matrix = ColorMatrix().apply { setToSaturation(saturation) }
                    val colorFilter = ColorFilter.colorMatrix(matrix)

                    // 72dp is the tile's 84dp width minus 6dp of padding on each side, so the
                    // image fills the inner width exactly.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        colorFilter = colorFilter,
                        modifier = Modifier
                            .height(84.dp)
                            .width(72.dp))
                } else {
                    // Covers every non-success state (empty, loading and error), so a failed URL
                    // leaves the circle in place permanently.
                    BadgeBackground()
                }
            }

            val tinyStyle = textStyle(DefaultType.Tiny)
            Text(
                text = name,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = tinyStyle,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .width(72.dp)
                    .semantics(mergeDescendants = false) {}
            )
        }

        // The label is drawn at density 1 for fonts only, so large system font settings cannot
        // grow it past the badge corner.
        if (showLabel) {
            // Keep the label at its original size regardless of the user's font scale.
            CompositionLocalProvider(
                LocalDensity provides Density(density = LocalDensity.current.density, fontScale = 1f)
            ) {
                BadgeLabel(labelString)
            }
        }
    }
}

/**
 * Fills an 84dp square with a circle in the theme's badge background colour, used as the image
 * placeholder.
 */
@Composable
fun BadgeBackground() {
    val backgroundColor = Gds.colors.badge.background
    Canvas(
        modifier = Modifier
            .rotate(90f)
            .size(84.dp)
    ) {
        drawCircle(color = backgroundColor)
    }
}
