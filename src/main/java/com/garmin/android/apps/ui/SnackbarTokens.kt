/*
 * Fixed dp values for the snackbar's paddings, elevations and maximum width.
 */
package com.garmin.android.apps.ui

import androidx.compose.ui.unit.dp

internal object SnackbarTokens {
  val actionPadding = 16.dp
  val contentPadding = 16.dp
  val tonalElevation = 0.dp
  val shadowElevation = 6.dp
  val maxWidth = 600.dp
  val surfacePadding = 16.dp
}
