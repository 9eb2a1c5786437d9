/*
 * Builds the layer behind a swiped item from the dismiss action and list type fixed at
 * construction; the RowScope it is given is not used.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garmin.android.apps.ui.swipe.DismissActions
import com.garmin.android.apps.ui.theme.Gds

// Background revealed behind a swiped item.
internal class SwipeableItemBackground(
    private val dismissAction: DismissActions,
    private val listType: ListType,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Only DELETE gets the destructive colour; every other action passes Color.Unspecified to
        // background.
        val backgroundColor = if (dismissAction == DismissActions.DELETE) Gds.theme.colors.destructive else Color.Unspecified
        // List types other than CARD and ROW emit no background behind the item.
        when (listType) {
            // For example, DELETE on a CARD list fills the slot with the destructive colour. Any
            // other action leaves the Box undrawn, since background skips Color.Unspecified.
            ListType.CARD, ListType.ROW -> Box(Modifier.fillMaxSize().background(backgroundColor))
            else -> Unit
        }
    }
}
