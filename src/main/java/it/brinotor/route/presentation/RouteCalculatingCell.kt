/*
 * Shows a full-width cell while a route is being planned: a title row with a cancel button, above
 * a linear progress bar. The progress value goes unchanged to the posidonia
 * LinearProgressIndicator, and the cancel button calls onCancel.
 */
package it.brinotor.route.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import it.brinotor.posidonia.compose.buttons.plainButtonPressAware
import it.brinotor.posidonia.compose.progress.LinearProgressIndicator
import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun RouteCalculatingCell(modifier: Modifier = Modifier, progress: Float?, onCancel: () -> Unit) {

    // The column's 8 dp top and bottom padding, together with the row's own 8 dp bottom padding,
    // keeps the title apart from the cell edges and from the bar.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.common_primary_background),
                shape = RectangleShape
            )
            .padding(top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the cancel button leaves, which pushes the
            // button to the row's end.
            Text(
                text = stringResource(id = R.string.planning_route),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
                color = colorResource(id = R.color.primary_font_color),
                style = MaterialTheme.typography.bodyLarge
            )

            plainButtonPressAware(stringResource(id = R.string.cancel), Modifier, false, onCancel)
        }

        // progress may be null and is passed as it is, so how a missing value is drawn is up to
        // the indicator.
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
            progress = progress
        )
    }
}
