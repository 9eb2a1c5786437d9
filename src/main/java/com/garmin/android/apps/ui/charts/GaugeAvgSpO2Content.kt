package com.garmin.android.apps.ui.charts

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.gdsTextStyle
import com.garmin.android.apps.ui.theme.gdsTextStyleVariant

/**
 * The BoxScope receiver means this lambda can only run as Box content, and
 * Modifier.align(Alignment.Center) below depends on that scope. Both texts are fixed literals and
 * are never derived from data.
 */
private val GaugeAvgSpO2Content: @Composable BoxScope.() -> Unit = {
    Column(
        // Use a Column in the center to hold the stacked texts.
        modifier = Modifier.align(Alignment.Center)
    ) {
        // The larger, primary text
        Text(
            text = "95%",
            style = gdsTextStyle(DefaultType.titleStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // The smaller, secondary text (variant style)
        Text(
            text = "Avg SpO₂",
            style = gdsTextStyleVariant(DefaultType.bodyStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
