/*
 * Turns the system bars' insets into padding on the view this listener is attached to, one side
 * for each inset edge.
 */
package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Window-insets handling chosen by number: 2 pads a screen's overlay container (the route details'
 * share page) by the system bars, so its content is not drawn under them.
 */
class InsetsListener(private val owner: Any, private val index: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unchanged rather than consumed, so child views still receive
        // them.
        return insets
    }
}
