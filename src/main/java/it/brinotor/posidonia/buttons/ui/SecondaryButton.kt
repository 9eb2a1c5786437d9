/*
 * Applies the secondary fill colours in init. Unlike PrimaryButton, its style methods change only
 * the alpha and leave isEnabled to the caller.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.util.AttributeSet
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A secondary action: filled with the secondary button colours.
 */
class SecondaryButton(context: Context, attrs: AttributeSet) : FilledButton(context, attrs) {

    init {
        applyColors()
    }

    private fun applyColors() =
        applyFillColors(R.color.button_secondary_normal, R.color.button_secondary_pressed, R.color.secondary_button_text)

    fun applyEnabledStyle() = colorize()

    fun applyDisabledStyle() = grayout()
}
