/*
 * Main content with two texts and their color resource ids, which default to the primary and
 * secondary font colors.
 */
package it.brinotor.posidonia.compose.cells.data

import androidx.annotation.ColorRes

import it.brinotor.singleAppMarineLakesHD.R

data class DefaultMainContent(
    val mainText: String,
    @ColorRes val mainTextColorId: Int = R.color.primary_font_color,
    val labelText: String = "",
    @ColorRes val labelTextColorId: Int = R.color.secondary_font_color,
) : MainContent() {
    /**
     * Takes both texts and keeps both colors at their defaults.
     */
    constructor(mainText: String, labelText: String) :
        this(mainText, R.color.primary_font_color, labelText)
}
