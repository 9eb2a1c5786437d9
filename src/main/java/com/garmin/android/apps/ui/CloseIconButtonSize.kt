/*
 * Each constant keeps its Dp private and exposes it only through toDp.
 */
package com.garmin.android.apps.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the close button's circle. */
enum class CloseIconButtonSize(private val size: Dp) {
    MEDIUM(32.dp);

    fun toDp(): Dp = size
}
