/*
 * Adapts a no-argument lambda to View.OnClickListener. Every click runs it, whatever view is
 * passed.
 */
package unnamed

import android.view.View

/** A view click that runs a callback; [index] tells the call sites apart. */
class ActionClickListener(private val action: () -> Unit, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
