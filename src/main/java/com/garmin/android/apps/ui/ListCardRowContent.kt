/*
 * Lays out a card row that spans the full width, with the main content and, when present, the
 * trailing content each in its own weighted Box, centred vertically.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Row content in a [ListCard].
 *
 * @param trailing Optional content shown next to [content].
 * @param content The content of the [ListCard].
 */
internal class ListCardRowContent(
    private val trailing: (@Composable BoxScope.() -> Unit)?,
    private val content: @Composable BoxScope.() -> Unit,
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight 1 on each box, the boxes present share the width evenly, e.g. 150 dp
            // each in a 300 dp row.
            Box(modifier = Modifier.weight(weight = 1f)) {
                content()
            }
            // Without trailing only one weighted box exists, so content takes the whole row.
            if (trailing != null) {
                Box(modifier = Modifier.weight(weight = 1f)) {
                    trailing()
                }
            }
        }
    }
}
