/*
 * Binds a fixed mode number to a button, so one selector function serves every orientation button.
 */
package unnamed

import android.view.View

/** One orientation button: a tap hands its mode (0 north up, 1 head up, 2 course up) to the selector. */
class NavigationClickListener(private val action: (Int) -> Unit, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(mode)
    }
}
