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
 * This shows exactly the same content as GaugeSingleNumberContent. Each is a separate private val, so changing
 * one leaves the other unchanged.
 */
private val GaugeLambda8: @Composable BoxScope.() -> Unit = {
    Column(
        // Use a Column in the center to hold the stacked texts.
        modifier = Modifier.align(Alignment.Center)
    ) {
        Text(
            text = "60",
            style = gdsTextStyle(DefaultType.titleStyle)
            , modifier = Modifier.align(Alignment.CenterHorizontally)
        )

    }
}
