/*
 * Adapts an optional lambda to DialogInterface.OnClickListener.
 */
package unnamed

import android.content.DialogInterface

/**
 * A dialog button that runs a callback; [action] tells the call sites apart. A null callback only
 * lets the dialog close.
 */
class ClickActionListener(private val callback: (() -> Unit)?, private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog and the button pressed are not read, so every button given this listener acts
        // the same.
        callback?.invoke()
    }
}
