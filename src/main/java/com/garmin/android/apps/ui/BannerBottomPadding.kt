/*
 * Adds the banner's fixed 16dp bottom padding as a reusable modifier.
 */
package com.garmin.android.apps.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

internal fun Modifier.BannerBottomPadding(): Modifier = composed { padding(bottom = 16.dp) }
