/*
 * Composable content lambda that stacks two fixed figures in a Column centred in the Box that runs
 * it. It needs a BoxScope receiver, because Modifier.align(Alignment.Center) is only available
 * there. Each Text is also centred horizontally within the Column.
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
import com.garmin.android.apps.ui.theme.gdsTextStyleVariant

/**
 * Both figures are preformatted strings with comma grouping. No locale-aware formatting runs, so
 * every locale shows commas.
 */
private val GaugeGroupedNumbersContent: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.align(Alignment.Center)
    ) {
        // gdsTextStyle keeps titleStyle's bold 24sp and sets the primary text colour, so this
        // figure stands out as the main value.
        Text(
            text = "11,548",
            style = gdsTextStyle(DefaultType.titleStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // The second figure takes the variant body style, which sets it apart from the title
        // above.
        Text(
            text = "10,000",
            style = gdsTextStyleVariant(DefaultType.bodyStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
