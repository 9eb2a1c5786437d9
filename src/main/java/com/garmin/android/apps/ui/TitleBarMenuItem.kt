package com.garmin.android.apps.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Menu Item.
 * @property id
 *   The ID for this menu item.
 * @property iconResId
 *   Icon resource ID (from R.drawable.*) or `-1` for menu item without icon resource.
 * @property icon
 *   Icon vector or `null` for menu item without icon.
 * @property contentDescription
 *   Content Description (aka tooltip text).
 */
public data class TitleBarMenuItem(
  val id: String,
  val label: String,
  val enabled: Boolean = true,
  val iconResId: Int = -1,
  val icon: ImageVector? = null,
  val contentDescription: String? = null,
)
