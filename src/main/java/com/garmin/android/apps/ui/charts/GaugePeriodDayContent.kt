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
 * The title number carries no unit, and the label below is the only text giving it context. The
 * primary text uses titleStyle, and the secondary uses the variant body style.
 */
private val GaugePeriodDayContent: @Composable BoxScope.() -> Unit = {
    Column(
        // Use a Column in the center to hold the stacked texts.
        modifier = Modifier.align(Alignment.Center)
    ) {
        // The larger, primary text
        Text(
            text = "1",
            style = gdsTextStyle(DefaultType.titleStyle)
            , modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // The smaller, secondary text (variant style)
        Text(
            text = "Period Day",
            style = gdsTextStyleVariant(DefaultType.bodyStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
