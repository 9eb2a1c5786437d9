/*
 * A delayed action that casts its owner according to the number. For 13 the owner must be a
 * MarkerInfoFragment; other numbers do nothing.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import it.brinotor.quickInfo.MarkerInfoFragment

/**
 * Work posted with a delay, chosen by number: 13 puts a new marker's name field in edit mode with
 * the keyboard up, so the user names the marker first.
 */
class DelayedRunnable(private val owner: Any, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            13 -> {
                val fragment = owner as MarkerInfoFragment
                // Stops if the header or its binding is not there yet.
                val title = fragment.headerFragment?.binding?.title ?: return
                // Enabled first because a disabled view cannot take focus, and the keyboard needs
                // a focused field.
                title.isEnabled = true
                title.requestFocus()
                val imm = title.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
