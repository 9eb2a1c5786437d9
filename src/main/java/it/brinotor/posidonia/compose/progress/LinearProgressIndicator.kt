/*
 * Draws a Material 3 linear progress bar in the common blue color. It is determinate when a
 * progress value is given and indeterminate when progress is null.
 */
package it.brinotor.posidonia.compose.progress

import androidx.compose.material3.LinearProgressIndicator as MaterialLinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun LinearProgressIndicator(modifier: Modifier = Modifier, progress: Float?) {
    if(progress != null) {
        // Values above 1 are treated as percentages
        val realProgress = if (progress > 1f) {
            // For example, 45f becomes 0.45f. Exactly 1f is not above the threshold, so it stays
            // as a full bar.
            progress / 100f
        } else {
            progress
        }
        MaterialLinearProgressIndicator(
            progress = realProgress,
            modifier = modifier,
            color = colorResource(R.color.common_blue)
        )
    } else {
        // Without a progress argument, the Material bar animates continuously instead of showing a
        // fill level.
        MaterialLinearProgressIndicator(
            modifier = modifier,
            color = colorResource(R.color.common_blue)
        )
    }

}
