/*
 * Thumb drawing shared by both ends of a range slider; each end's wrapper calls it with its own
 * interaction source and label. SliderThumb draws under an 8 dp circular shadow, and the label
 * becomes the thumb's content description.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

internal class SliderRangeThumb {
    @Composable
    operator fun invoke(interactionSource: MutableInteractionSource, label: String) {
        // mergeDescendants = false keeps the label on the thumb node alone, where it is read out
        // as the content description.
        SliderThumb(Modifier.shadow(8.dp, CircleShape, clip = false).semantics(mergeDescendants = false) { contentDescription = label }, interactionSource)
    }
}
