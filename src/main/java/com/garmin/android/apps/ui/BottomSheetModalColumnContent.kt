/*
 * Internal composable lambda with a ColumnScope receiver, so it runs only as Column content and
 * has column modifiers such as weight and align available.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

internal val BottomSheetModalColumnContent: @Composable ColumnScope.() -> Unit = {
    Modifier
        .background(Color.Transparent, RectangleShape)
        .clip(RectangleShape)
    throw NullPointerException()
}
