/*
 * Base for the filled buttons. Subclasses pass colour resources to applyFillColors, which sets a
 * two-state background tint and a fixed text colour. grayout and colorize change both the view's
 * alpha and its background drawable's alpha, taking the values from the Button base.
 */
package it.brinotor.posidonia.buttons.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorRes
import it.brinotor.posidonia.buttons.base.Button

/**
 * A button with a solid background: the normal colour, or the pressed colour while pressed.
 */
open class FilledButton : Button {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    protected fun applyFillColors(@ColorRes normal: Int, @ColorRes pressed: Int, @ColorRes text: Int) {
        // ColorStateList uses the first state set that matches. The not-pressed set comes first,
        // so the pressed colour applies only while the button is pressed.
        backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed)),
            intArrayOf(context.getColor(normal), context.getColor(pressed))
        )
        setTextColor(context.getColor(text))
    }

    /**
     * Dims the button and its background to show that it is not available.
     */
    fun grayout() {
        alpha = getGrayoutAlpha()
        background.alpha = getGrayoutBackgroundAlpha()
    }

    /**
     * Restores the full colours after [grayout].
     */
    fun colorize() {
        alpha = getColorizeAlpha()
        background.alpha = getColorizeBackgroundAlpha()
    }
}
