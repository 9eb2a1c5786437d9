package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.util.AttributeSet
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A secondary action: filled with the secondary button colours.
 */
class SecondaryButton : FilledButton {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    init {
        applyColors()
    }

    private fun applyColors() =
        applyFillColors(R.color.button_secondary_normal, R.color.button_secondary_pressed, R.color.secondary_button_text)

    fun applyEnabledStyle() = colorize()

    fun applyDisabledStyle() = grayout()
}
