/*
 * Private BoxScope content, so only this file can use it, and only inside a Box.
 * Modifier.align(Alignment.Center) from that scope puts the Column at the Box's centre.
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
 * Two bare numbers are stacked here, with no unit or separator text between them.
 */
private val GaugeBareNumbersContent: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.align(Alignment.Center)
    ) {
        // The larger title style on the first number and the body variant on the second make the
        // top number the main value.
        Text(
            text = "8",
            style = gdsTextStyle(DefaultType.titleStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // CenterHorizontally on each Text centers the narrower line under the wider one inside the
        // wrap-content Column.
        Text(
            text = "10",
            style = gdsTextStyleVariant(DefaultType.bodyStyle),
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
