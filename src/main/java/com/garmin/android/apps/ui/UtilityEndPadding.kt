/*
 * Adds a fixed 16dp end padding as a reusable modifier for utility rows.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

internal fun Modifier.UtilityEndPadding(): Modifier = composed { padding(end = 16.dp) }
