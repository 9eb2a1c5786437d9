package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * Content of a utility button: centered text in the small label style.
 */
internal val UtilityButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "",
        style = DefaultType.instance.smallLabelStyle.copy(Color.Transparent),
        textAlign = TextAlign.Center,
    )
}
