package com.garmin.android.apps.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garmin.android.apps.ui.theme.Gds

/** Label of a dropdown item in the primary text color. */
@Composable
internal fun DropdownItemLabel(text: String) {
    // The color is set here rather than taken from the surrounding content color.
    Text(text = text, color = Gds.colors.text.primary)
}
