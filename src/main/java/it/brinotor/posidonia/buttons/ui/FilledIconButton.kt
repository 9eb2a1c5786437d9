/*
 * Sets its colours once, in init, after the IconButton constructor has run. The background gets a
 * single-colour tint for every state and the icon a white tint, with no separate pressed colour.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import it.brinotor.posidonia.buttons.base.IconButton
import it.brinotor.singleAppMarineLakesHD.R

/**
 * A round icon button filled with the primary button colour.
 */
class FilledIconButton(context: Context, attrs: AttributeSet) : IconButton(context, attrs) {

    init {
        applyColors()
    }

    private fun applyColors() {
        backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.button_primary_normal))
        iconTint = ColorStateList.valueOf(context.getColor(R.color.white))
    }
}
