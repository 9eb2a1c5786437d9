/*
 * Reacts only to Enter on the view it is attached to; every other key returns false and goes to
 * the default handling.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Key listener of a header's name field (owner the header fragment): Enter ends the edit, closing
 * the keyboard and taking the focus away, so the focus listener reports the new name.
 */
class KeyListener(private val owner: Any) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        // Enter's down event is consumed too, but the work waits for the up event so it runs once
        // per press.
        if (event.action == KeyEvent.ACTION_UP) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
            // After focus is cleared the field is disabled, so it cannot be edited again until
            // something enables it.
            view.isEnabled = false
        }
        return true
    }
}
