/*
 * A plain view made clickable, so it consumes touches that reach it instead of passing them to
 * views beneath.
 */
package it.brinotor.ui.crop

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TouchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    init {
        isClickable = true
    }
}
