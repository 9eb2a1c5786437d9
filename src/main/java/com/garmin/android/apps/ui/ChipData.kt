/*
 * Immutable chip description: optional text, an accessibility label, a resource or vector icon,
 * and enabled and selected flags.
 */
package com.garmin.android.apps.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class ChipData(
    val text: String?,
    val contentDescription: String?,
    val iconResId: Int?,
    val icon: ImageVector?,
    val enabled: Boolean,
    val selected: Boolean
)
