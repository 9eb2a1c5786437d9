/*
 * Draws a 12 dp icon in the Gds primary icon colour, then the text in the small label style.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garmin.android.apps.ui.theme.Gds
import com.garmin.android.apps.ui.theme.default_.DefaultType

/**
 * A tag: a short text after a small drawable icon, on a rounded badge background.
 */
@Composable
fun TagDefaults(text: String, iconId: Int, modifier: Modifier = Modifier) {
    // The caller's modifier goes first, so its size applies outside the badge. Background comes
    // before padding, so the rounded fill also covers the 6 by 2 dp padding.
    Row(
        modifier = modifier
            .background(Gds.colors.badge.labelBackground, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null description keeps the icon out of accessibility. Padding before size makes the
        // icon slot 16 dp wide: 12 dp drawn plus 4 dp spacing.
        Icon(painterResource(iconId), null, Modifier.padding(end = 4.dp).size(12.dp), Gds.colors.icon.primary)
        Text(text, style = Gds.textStyle(DefaultType.smallLabelStyle))
    }
}
