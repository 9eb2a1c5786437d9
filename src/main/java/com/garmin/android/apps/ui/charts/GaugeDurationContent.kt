/*
 * Shows a fixed duration string in the title text style, centred horizontally in a Column that is
 * itself centred in the enclosing Box.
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
 * The BoxScope receiver is what makes Modifier.align(Alignment.Center) available, so this lambda
 * can only be invoked from a Box's content.
 */
private val GaugeDurationContent: @Composable BoxScope.() -> Unit = {
    Column(
        // Use a Column in the center to hold the stacked texts.
        modifier = Modifier.align(Alignment.Center)
    ) {
        // The larger, primary text
        Text(
            text = "7h 2m",
            style = gdsTextStyle(DefaultType.titleStyle)
            , modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}
