/*
 * Abstract base for the text buttons. It reads a size from the PosidoniaButton attributes and
 * rounds the corners to half that size's height. It also forces that height onto any layout params
 * assigned to the view. Subclasses read the alpha constants through the getters.
 */
package it.brinotor.posidonia.buttons.base

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import it.brinotor.posidonia.R
import it.brinotor.posidonia.buttons.common.ButtonSize
import it.brinotor.posidonia.dpToPx

abstract class Button : MaterialButton {

    private val grayoutAlpha = 0.4f

    private val colorizeAlpha = 1.0f

    /**
     * Drawable alphas use the 0 to 255 range, unlike the view alphas above; 153 is 60% of 255.
     */
    private val grayoutBackgroundAlpha = 153

    private val colorizeBackgroundAlpha = 255

    private val loadingBackgroundAlpha = 153

    private var buttonSize = ButtonSize(ButtonSize.Size.Large)

    fun getGrayoutAlpha() = grayoutAlpha

    fun getGrayoutBackgroundAlpha() = grayoutBackgroundAlpha

    fun getColorizeAlpha() = colorizeAlpha

    fun getColorizeBackgroundAlpha() = colorizeBackgroundAlpha

    fun getLoadingBackgroundAlpha() = loadingBackgroundAlpha

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs)
    }

    constructor(context: Context) : super(context) {
        applyAttributes()
    }

    private fun applyAttributes(attrs : AttributeSet? = null) {
        setSupportAllCaps(true)

        val attributes: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PosidoniaButton,
            0,
            0
        )
        var size = 0

        try {
            // Index 0 is the first attribute in the PosidoniaButton styleable; when it is absent
            // or unreadable, size stays 0 before fromValue converts it.
            size = attributes.getInteger(0, 0)
        } catch (e: Exception) {
            // keep the default size value
        }
        attributes.recycle()

        buttonSize = ButtonSize.Size.fromValue(size)

        // Half the height in pixels makes the ends fully round; a 96 px height gives a radius of
        // 48.
        cornerRadius = (dpToPx(buttonSize.heightDp()).toFloat()
            .div(2.0)).toInt()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.apply {
            height = dpToPx(buttonSize.heightDp())
        }

        super.setLayoutParams(params)
    }
}
