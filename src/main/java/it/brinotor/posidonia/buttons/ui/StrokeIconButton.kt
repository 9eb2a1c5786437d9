/*
 * Outlines the button with a 1 dp stroke in the primary colour and tints the icon the same. dpToPx
 * rounds the width to whole pixels, and all of this runs once, in init.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import it.brinotor.posidonia.buttons.base.IconButton
import it.brinotor.posidonia.dpToPx
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A round icon button on a white background, outlined in the primary button colour.
 */
class StrokeIconButton(context: Context, attrs: AttributeSet) : IconButton(context, attrs) {

    init {
        applyColors()
    }

    private fun applyColors() {
        // At density 2.625, 1 dp rounds to a 3 px stroke.
        strokeWidth = dpToPx(1)
        strokeColor = ColorStateList.valueOf(context.getColor(R.color.button_primary_normal))
        iconTint = ColorStateList.valueOf(context.getColor(R.color.button_primary_normal))
    }

    /**
     * Dims the button and its background to show that it is not available.
     */
    fun grayout() {
        alpha = getGrayoutAlpha()
        background.alpha = getGrayoutBackgroundAlpha()
    }
}
