/*
 * Defines a card-shaped FrameLayout with setter methods for its click action, text, image and
 * progress indicator. Only the class itself or a subclass can construct it, because its
 * constructor is protected.
 */
package it.brinotor.posidonia.widget

import android.widget.FrameLayout

// Placeholder view: every setter throws.
class Card protected constructor() : FrameLayout(null) {
    
    fun setAction(action: () -> Unit) {
        return throw NullPointerException()
    }

    
    fun setContent(content: String) {
        return throw NullPointerException()
    }

    
    fun setImage(imageResource: Int) {
        return throw NullPointerException()
    }

    
    fun setStaticProgressVisibility(visibility: Int) {
        return throw NullPointerException()
    }

    
    fun setTitle(title: String) {
        return throw NullPointerException()
    }
}
