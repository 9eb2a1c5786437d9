/*
 * Previews a plain data brick next to one carrying trailing content, a small filled circle with an
 * x2 label on top of it. The trailing lambda is a RowScope extension, which is what lets it call
 * align with a vertical alignment.
 */
package com.garmin.android.apps.ui.samples

import androidx.annotation.Sampled
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.DataMetrics.DataBrickDefaults
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.textStyle

/**
 * Centered vertically in the row with 4 dp of start padding; the Box stacks its children, so the
 * circle and the text overlap.
 */
private val trailingContent: @Composable (RowScope.() -> Unit) = {
    Box(
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .padding(start = 4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The clip to CircleShape comes before background, so the rectangle-shaped fill is cut
        // down to a 20 dp circle.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(
                    color = Gds.colors.primary.base,
                    shape = RectangleShape,
                ),
        )
        // Centered over the circle and drawn in the theme's inverse color on top of the
        // primary-colored fill.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = "x2",
            style = Gds.textStyle(DefaultType.Tiny).copy(
                color = Gds.colors.inverse.base,
            ),
        )
    }
}

@Sampled
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun DataBrickTrailingContentSample() {
    Row {
        DataBrickDefaults(
            value = "Metric",
            label = "Data Label",
            unit = "Unit",
        )
        // Uses the same values as the first brick, so the two differ only by the trailing content.
        DataBrickDefaults(
            value = "Metric",
            label = "Data Label",
            unit = "Unit",
            content = trailingContent,
        )
    }
}
