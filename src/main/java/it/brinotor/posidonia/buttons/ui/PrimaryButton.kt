/*
 * Applies the primary fill colours in init. enable and disable change isEnabled and the alpha
 * together, so setting isEnabled directly leaves the alpha as it was.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.util.AttributeSet
import it.brinotor.singleAppMarineLakesHD.R

/**
 * The main action of a screen: filled with the primary button colours.
 */
class PrimaryButton(context: Context, attrs: AttributeSet) : FilledButton(context, attrs) {

    init {
        applyColors()
    }

    /** Makes the button usable again, in full colour. */
    fun enable() {
        isEnabled = true
        colorize()
    }

    /** Makes the button unusable and dims it. */
    fun disable() {
        isEnabled = false
        grayout()
    }

    private fun applyColors() =
        applyFillColors(R.color.button_primary_normal, R.color.button_primary_pressed, R.color.white)
}
