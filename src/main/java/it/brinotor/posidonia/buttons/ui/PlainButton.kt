/*
 * Makes the background invisible by tinting it transparent and gives the text a two-state colour
 * list. The not-pressed set comes first because ColorStateList uses the first set that matches;
 * the colours are set once, in init.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import it.brinotor.posidonia.buttons.base.Button
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A text-only button: no background, and its text changes colour while pressed.
 */
class PlainButton(context: Context, attrs: AttributeSet) : Button(context, attrs) {

    init {
        applyColors()
    }

    private fun applyColors() {
        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed)),
                intArrayOf(context.getColor(R.color.plain_button_text_normal), context.getColor(R.color.plain_button_text_pressed))
            )
        )
    }
}
