/*
 * Turns a dialog button press into an activity start. The type of target depends on action and is
 * only cast at press time, so a mismatch fails at the press.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * A dialog button that starts an activity, chosen by [action]: 1 opens the app's system settings page
 * and then runs the callback, 2 starts the given intent.
 */
class ActivityActionListener(
    private val activity: Context,
    private val action: Int,
    private val target: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            1 -> {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
                // The callback runs right after the settings page is started, not when the user
                // comes back from it.
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
            // Any action other than 1 or 2 does nothing.
            2 -> activity.startActivity(target as Intent)
        }
    }
}
