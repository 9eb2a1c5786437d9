package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * A dialog button that starts an activity, chosen by [action]: 1 opens the app's system settings page
 * and then runs the callback, 2 starts the given intent.
 */
class ActivityActionListener private constructor(
    private val activity: Activity,
    private val action: Int,
    private val callback: (() -> Unit)?,
    private val intent: Intent?,
) : DialogInterface.OnClickListener {
    constructor(activity: Activity, action: Int, callback: () -> Unit) : this(activity, action, callback, null)
    constructor(activity: Activity, action: Int, intent: Intent) : this(activity, action, null, intent)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            1 -> {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
                callback?.invoke()
            }
            2 -> intent?.let { activity.startActivity(it) }
        }
    }
}
