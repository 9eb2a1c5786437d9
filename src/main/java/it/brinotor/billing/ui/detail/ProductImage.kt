/*
 * Shows a product picture loaded by Coil from a URL, in two forms: a fixed-size thumbnail and a
 * full-screen viewer that can be zoomed and panned. The thumbnail's image tap and its search
 * button both call the caller's onClick. The full-screen viewer keeps the scale, offset and
 * measured size in remembered state. Gestures write that state through ProductImageTransform, and
 * the image's graphics layer reads it on each redraw.
 */
package it.brinotor.billing.ui.detail

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material3.ShapeDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.Search
import it.brinotor.posidonia.compose.buttons.closeButton
import it.brinotor.posidonia.compose.divider.Divider
import it.brinotor.posidonia.compose.divider.VerticalDivider
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun ProductImage(modifier: Modifier = Modifier, url: String, size: Float, onClick: () -> Unit) {
    Box {
        Box(
            modifier =
                modifier
                    .size(size.dp, size.dp)
                    .align(Alignment.Center)
        ) {
            // Both composables key the memory cache on the bare URL, so the full-screen viewer can
            // reuse the bitmap this thumbnail already loaded.
            val context: Context = LocalContext.current
            val imageRequest =
                ImageRequest.Builder(context)
                    .data(url)
                    .apply({
                        // The no-cache header makes HTTP caches revalidate with the server before
                        // serving a stored copy.
                        addHeader("Cache-Control", "no-cache")
                        memoryCachePolicy(CachePolicy.ENABLED)
                        networkCachePolicy(CachePolicy.ENABLED)
                        memoryCacheKey(MemoryCache.Key(url))
                    })
                    .build()
            // ContentScale.None draws the bitmap at its own size, centred and cropped to the box
            // rather than scaled to fit. The gray placeholder covers both loading and failure.
            AsyncImage(
                model = imageRequest,
                contentDescription = "Chart coverage image",
                modifier = Modifier.size(size.dp)
                    .clickable(onClick = onClick),
                placeholder = painterResource(id = R.drawable.grayplaceholder),
                error = painterResource(id = R.drawable.grayplaceholder),
                contentScale = ContentScale.None
            )
            // The button sits in the inner Box's bottom-end corner over the image and fires the
            // same onClick as tapping the image.
            FloatingActionButton(
                onClick = onClick,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp),
                shape = ShapeDefaults.Small,
                backgroundColor = Color.LightGray,
                content = {
                    Icon(
                        imageVector = FontAwesomeIcons.Solid.Search,
                        contentDescription = "Search",
                        modifier = Modifier
                            .size(24.dp)
                            .padding(4.dp)
                            .background(
                                color = Color.LightGray.copy(alpha = 0.5f),
                                shape = CircleShape
                            )
                    )
                }
            )
        }
    }
}

/**
 * The caller decides what onClick does. This viewer routes the system back key, the dimmed
 * backdrop and the close button all to it.
 */
@Composable
fun ProductImageFullScreen(
    modifier: Modifier,
    size: Float,
    url: String,
    onClick: () -> Unit
) {

    // State for transformations
    val scale = remember { mutableFloatStateOf(1f) }
    // The pan offset is in pixels. It starts at zero and only grows by the sum of the pans.
    val offset = remember { mutableStateOf(Offset(0f, 0f)) }
    // This holds the last measured layout size of the image node and is shared with the gesture
    // handler.
    val imageSize = remember { mutableStateOf(IntSize(0, 0)) }

    // This makes back close the overlay through onClick instead of leaving the screen.
    BackHandler {
        onClick()
    }

    Box {
        // Semi-transparent background
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
                .clickable(onClick = onClick)
        )
        // The Column is drawn after the backdrop, so it sits on top of it and takes taps wherever
        // its children handle them.
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Divider(thickness = 8f)
            closeButton(onClick = onClick, modifier = Modifier.align(Alignment.End).padding(end = 8.dp))
            Divider(thickness = 8f)
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                VerticalDivider(16.dp)
                // The square box is held between size and 600 dp on each side. weight(fill =
                // false) lets it shrink to the space left between the 16 dp dividers without being
                // stretched to fill it.
                Row(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .widthIn(min = size.dp, max = 600.dp)
                        .heightIn(min = size.dp, max = 600.dp)
                        .weight(1f, fill = false)
                        .background(Color.DarkGray),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Modifier order matters here. clipToBounds comes first, so the scaled and
                    // translated drawing is cut to the image's layout box. pointerInput sits
                    // before graphicsLayer, so gestures are read in untransformed coordinates. The
                    // remembered handler instance keeps its state and its gesture coroutine across
                    // recompositions.
                    val imageModifier = Modifier
                        .clipToBounds()
                        .pointerInput(Unit, remember { ProductImageTransform(scale, offset, imageSize) })
                        .onSizeChanged {
                            imageSize.value = it
                        }
                        .graphicsLayer {
                            // Scaling and translation run in the draw phase only, so zooming never
                            // changes layout. For example, scale 2 with offset (40, 0) doubles the
                            // picture about its centre and moves it 40 px right.
                            scaleX = scale.floatValue
                            scaleY = scale.floatValue
                            translationX = offset.value.x
                            translationY = offset.value.y
                        }
                        .size(size.dp)
                        .align(Alignment.CenterVertically)
                    val context: Context = LocalContext.current
                    // No network policy or no-cache header is set here, so Coil's default network
                    // caching applies.
                    val imageRequest =
                        ImageRequest.Builder(context)
                            .data(url)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .memoryCacheKey(MemoryCache.Key(url))
                            .build()
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "Chart image",
                        modifier = imageModifier,
                        placeholder = painterResource(id = R.drawable.grayplaceholder),
                        error = painterResource(id = R.drawable.grayplaceholder)
                    )
                }
                VerticalDivider(16.dp)
            }
        }
    }
}
