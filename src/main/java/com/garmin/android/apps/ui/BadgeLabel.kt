/*
 * Draws a small pill-shaped tag showing the given text in uppercase, tiny style. The tag sits 8dp
 * below its slot's top on the theme's label background. The text is padded 8dp horizontally and
 * 4dp vertically inside it.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.textStyle
import com.garmin.android.apps.ui.theme.default_.DefaultType

@Composable
fun BadgeLabel(label: String) {
    Column(
        modifier = Modifier
            .padding(top = 8.dp)
            .clip(RoundedCornerShape(25))
            .background(Gds.colors.badge.labelBackground, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val tinyStyle = textStyle(DefaultType.Tiny)
        Text(
            text = label.uppercase(),
            textAlign = TextAlign.Center,
            style = tinyStyle,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .semantics(mergeDescendants = false) {}
        )
    }
}
