/*
 * A filled button in error colours whose background tint switches between a normal and a pressed
 * colour, with ripple turned off and white text; the colours are applied once from each
 * constructor.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorRes
import it.brinotor.singleAppMarineLakesHD.R

class ErrorButton : FilledButton {

    private var normalColorRes = R.color.button_error_normal

    private val pressedColorRes = R.color.button_error_pressed

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyColors()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyColors()
    }

    constructor(context: Context) : super(context) {
        applyColors()
    }

    fun applyColors() {
        alpha = getColorizeAlpha()
        background.alpha = getColorizeBackgroundAlpha()
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_pressed)
            ),
            intArrayOf(
                context.getColor(normalColorRes),
                context.getColor(pressedColorRes)
            )
        )
        rippleColor = ColorStateList.valueOf(0)
        setTextColor(context.getColor(R.color.white))
    }

    fun setColor(@ColorRes color : Int) {
        // Only stores the resource; applyColors must run again for the new colour to show.
        normalColorRes = color
    }
}
