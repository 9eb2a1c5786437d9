/*
 * Holds the size and colors of one leg bar; by default the bar is 8 wide and 2 thick, in the
 * default leg color.
 */
package it.brinotor.route.presentation.data

import androidx.compose.ui.graphics.Color

data class LegData(
        val width: Int = 8,
        val thickness: Int = 2,
        val borderColor: Color = Color(RouteViewColors.legDefaultColor),
        val backgroundColor: Color = Color(RouteViewColors.legDefaultColor)
)
