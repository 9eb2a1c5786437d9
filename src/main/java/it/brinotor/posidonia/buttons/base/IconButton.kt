/*
 * Abstract base for icon-only buttons that reads the same size attribute as the text buttons. It
 * then strips the text, padding and stroke and paints a white background, so only the icon shows.
 * Whenever layout params are assigned, height is forced to the size's height and width to that
 * height minus a fixed offset.
 */
package it.brinotor.posidonia.buttons.base

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import it.brinotor.posidonia.R
import it.brinotor.posidonia.buttons.common.ButtonSize
import it.brinotor.posidonia.dpToPx

abstract class IconButton : MaterialButton {

    private var buttonSize = ButtonSize(ButtonSize.Size.Large)

    private val grayoutAlpha = 0.6f

    /**
     * An Int on the 0 to 255 scale, unlike the Float alpha in the text button base.
     */
    private val colorizeAlpha = 255

    private val grayoutBackgroundAlpha = 153

    private val widthOffset = 12

    fun getGrayoutAlpha() = grayoutAlpha

    fun getGrayoutBackgroundAlpha() = grayoutBackgroundAlpha

    fun getColorizeAlpha() = colorizeAlpha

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

    private fun applyAttributes(attrs: AttributeSet? = null) {
        val attributes: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PosidoniaButton,
            0,
            0
        )
        var size = 0

        try {
            size = attributes.getInteger(0, 0)
        } catch (e: Exception) {
            // keep the default size value
        }
        attributes.recycle()

        buttonSize = ButtonSize.Size.fromValue(size)

        cornerRadius = dpToPx(buttonSize.heightDp())
            .div(2)
        iconPadding = 0
        // With the text cleared on the next line, text-start gravity places the icon in the centre
        // of the button.
        iconGravity = ICON_GRAVITY_TEXT_START
        text = ""
        strokeWidth = 0
        backgroundTintList =
            ColorStateList.valueOf(context.getColor(it.brinotor.singleAppMarineLakesHD.R.color.white))
        strokeColor =
            ColorStateList.valueOf(context.getColor(it.brinotor.singleAppMarineLakesHD.R.color.white))
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.apply {
            height = dpToPx(buttonSize.heightDp())
        }
        params?.apply {
            // Both sides are converted separately: a 48 dp height with the 12 dp offset gives a
            // width of 36 dp in pixels.
            width = dpToPx(buttonSize.heightDp()) - dpToPx(widthOffset)
        }

        super.setLayoutParams(params)
    }


}
