/*
 * Holds nineteen colors, each backed by Compose snapshot state so that composables reading a
 * property are tracked as its readers. The constructor takes one argument per slot and seeds the
 * matching property with it. Only the last slot can change after construction.
 */
package com.garmin.android.apps.colors

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Arguments map by position, with colorNInit seeding colorN, so reordering the parameters silently
 * swaps colors.
 */
class DataViz (
    color1Init: Color,
    color2Init: Color,
    color3Init: Color,
    color4Init: Color,
    color5Init: Color,
    color6Init: Color,
    color7Init: Color,
    color8Init: Color,
    color9Init: Color,
    color10Init: Color,
    color11Init: Color,
    color12Init: Color,
    color13Init: Color,
    color14Init: Color,
    color15Init: Color,
    color16Init: Color,
    color17Init: Color,
    color18Init: Color,
    color19Init: Color
) {
    /**
     * These are declared val, so the delegate exposes only getValue, and color1 through color18
     * keep their initial values for the life of the object.
     */
    val color1: Color by mutableStateOf(color1Init)
    val color2: Color by mutableStateOf(color2Init)
    val color3: Color by mutableStateOf(color3Init)
    val color4: Color by mutableStateOf(color4Init)
    val color5: Color by mutableStateOf(color5Init)
    val color6: Color by mutableStateOf(color6Init)
    val color7: Color by mutableStateOf(color7Init)
    val color8: Color by mutableStateOf(color8Init)
    val color9: Color by mutableStateOf(color9Init)
    val color10: Color by mutableStateOf(color10Init)
    val color11: Color by mutableStateOf(color11Init)
    val color12: Color by mutableStateOf(color12Init)
    val color13: Color by mutableStateOf(color13Init)
    val color14: Color by mutableStateOf(color14Init)
    val color15: Color by mutableStateOf(color15Init)
    val color16: Color by mutableStateOf(color16Init)
    val color17: Color by mutableStateOf(color17Init)
    val color18: Color by mutableStateOf(color18Init)
    /**
     * Only color19 can be reassigned, and a write recomposes its readers. Color.Unspecified is replaced by
     * the init block before the constructor returns.
     */
    var color19: Color by mutableStateOf(Color.Unspecified)

    /**
     * Init blocks and property initializers run in source order, so this block must stay below the
     * color19 declaration for its delegate to exist.
     */
    init {
        color19 = color19Init
    }
}
