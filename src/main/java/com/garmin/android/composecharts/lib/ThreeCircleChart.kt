package com.garmin.android.composecharts.lib

import androidx.compose.ui.graphics.Color

/**
 * The first chart colors.
 */
private val firstColors = listOf(
  Color(0xFF52A0D6),
  Color(0xFF7969AD),
)

/**
 * The second chart colors.
 */
private val secondColors = listOf(
  Color(0xFFE5843B),
  Color(0xFFEB9E3F),
)

/**
 * The third chart colors.
 */
private val thirdColors = listOf(
  Color(0xFF56B177),
  Color(0xFF74FA4B),
)
