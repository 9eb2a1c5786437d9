/*
 * Renders a small overlay card for the quick info state held by RealTimeQuickInfoViewModel.
 * RealTimeQuickInfo collects the view model's state flow and passes its image and name to
 * QuickInfoCard. QuickInfoCard wraps a translucent Card in a Column that catches taps and forwards
 * them to the caller's callback. RealTimeQuickInfoImage picks the icon size from the bitmap's
 * pixel dimensions.
 */
package it.brinotor.map.realTimeQuickInfo.presentation

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun RealTimeQuickInfoImage(bitmap: Bitmap) {
    // If either side is under 15 pixels, the icon gets a 15dp box, otherwise 24dp; for example,
    // 10x30 gives 15dp and 20x20 gives 24dp. Fit keeps the aspect ratio inside that square.
    val imageModifier = if (bitmap.width < 15 || bitmap.height < 15)
        Modifier.size(15.dp) else Modifier.size(24.dp)

    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = imageModifier,
        contentScale = ContentScale.Fit
    )
}

@Composable
fun RealTimeQuickInfo(viewModel: RealTimeQuickInfoViewModel, backgroundClickCallback: () -> Unit) {
    // Each new value in the flow recomposes the card, and a null state passes null for both the
    // image and the title.
    val uiState by viewModel.stateFlow.collectAsState()

    QuickInfoCard(
        bitmap = uiState?.image,
        title = uiState?.name,
        backgroundClickCallback = backgroundClickCallback
    )
}

@Composable
private fun QuickInfoCard(bitmap: Bitmap?, title: String?, backgroundClickCallback: () -> Unit) {
    Column(
        modifier = Modifier
            .sizeIn(minWidth = 48.dp, minHeight = 48.dp)
            .composed {
                // Click without ripple feedback
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = title
                ) { backgroundClickCallback() }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card is inset 8dp, capped at 240dp wide, and tinted grey at 80 percent opacity.
        Card(
            modifier = Modifier
                .padding(8.dp)
                .widthIn(max = 240.dp),
            shape = ShapeDefaults.ExtraSmall,
            colors = CardDefaults.cardColors(colorResource(R.color.common_tertiary_grey).copy(alpha = 0.8F))
        ) {
            // Each part is drawn only when present, so with both absent an empty card still shows
            // and stays clickable.
            bitmap?.let { RealTimeQuickInfoImage(it) }
            title?.let { Text(text = it) }
        }
    }
}
