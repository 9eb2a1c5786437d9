/*
 * Draws a fixed heart-rate readout inside a Box. The BoxScope receiver is what lets the Column
 * align to the Box centre.
 */
package com.garmin.android.apps.ui.charts

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.gdsTextStyle

/**
 * A title-style value is stacked above a body-style unit, both drawn from fixed strings and
 * centered in the enclosing Box.
 */
private val GaugeHeartRateContent: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.align(Alignment.Center)
    ) {
        // gdsTextStyle merges the primary text colour into titleStyle, which gives bold 24sp. The
        // label below gets the same primary colour at body size with no weight set.
        Text(
            text = "162",
            style = gdsTextStyle(DefaultType.titleStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // This label uses plain gdsTextStyle rather than the variant style that most sibling
        // gauges use.
        Text(
            text = "bpm",
            style = gdsTextStyle(DefaultType.bodyStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
