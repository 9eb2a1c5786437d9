/*
 * For action 0, finishes the activity whenever the dialog goes away, whether by a button, back or
 * an outside tap; other actions do nothing.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface

/**
 * Runs when a dialog goes away, chosen by [action]: 0 closes the activity that showed it (a required
 * update that can't be installed from here).
 */
class DismissListener(private val activity: Activity, private val action: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (action) {
            0 -> activity.finish()
        }
    }
}
