/*
 * Draws a read-only select field showing the current text beside an icon, plus a dropdown menu
 * whose visibility comes only from the expanded argument. The trigger button is disabled with a
 * no-op click and the menu ignores dismiss requests, so nothing here changes expanded and the
 * caller owns that state. Being an extension on BoxWithConstraintsScope gives access to maxWidth,
 * which sizes the menu to the parent's width.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType
import com.garmin.android.apps.ui.theme.resolveTextStyle

/**
 * The select field (dimmed, with a disabled trigger button) and its menu,
 * which is as wide as the available space and at most 250dp high.
 */
@Composable
internal fun BoxWithConstraintsScope.DropdownSelectContent(
    selectedText: String,
    expanded: Boolean,
    icon: @Composable () -> Unit,
    menuContent: @Composable ColumnScope.() -> Unit,
) {
    // Clip comes before background so the fill follows the rounded corners, and alpha 0.5 fades
    // the whole row, text and icon alike.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Gds.colors.input.fill.primary)
            .alpha(0.5f)
            .border(1.dp, Color.Transparent, RoundedCornerShape(4.dp)),
    ) {
        // Weight 1f gives the text all width left after the icon button, keeping the icon at the
        // end.
        Text(
            text = selectedText,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .weight(1f),
            style = DefaultType.BODY.resolveTextStyle(),
        )
        // With enabled false and an empty onClick, tapping the icon never opens the menu.
        IconButton(onClick = {}, enabled = false, content = icon)
    }
    // Tapping outside does not close the menu; it closes only when the caller passes expanded
    // false. A 320dp-wide parent gives a 320dp menu, capped at 250dp high.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = {},
        modifier = Modifier
            .width(maxWidth)
            .heightIn(min = 0.dp, max = 250.dp),
        content = menuContent,
    )
}
