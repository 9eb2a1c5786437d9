/*
 * Dialog listener built from one of three sources: an activity, a click callback or a plain
 * action. Each public constructor fills exactly one of them, so the other two stay null.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * A dialog button that runs an action, chosen by [action]: 2 opens the app's system settings page,
 * 5 opens the app's store page; with a callback, 3 passes the click on and 11 runs it.
 */
class DialogClickListener private constructor(
    private val activity: Activity?,
    private val onClick: ((DialogInterface, Int) -> Unit)?,
    private val runnable: (() -> Unit)?,
    private val action: Int,
) : DialogInterface.OnClickListener {
    constructor(activity: Activity, action: Int) : this(activity, null, null, action)
    constructor(onClick: (DialogInterface, Int) -> Unit, action: Int) : this(null, onClick, null, action)
    constructor(runnable: () -> Unit, action: Int) : this(null, null, runnable, action)

    override fun onClick(dialog: DialogInterface, which: Int) {
        // A callback runs on every click, whatever the action number.
        onClick?.invoke(dialog, which)
        runnable?.invoke()
        // Callback listeners have no activity and stop here, so actions 2 and 5 need the activity
        // constructor.
        val activity = activity ?: return
        when (action) {
            // The "package" uri built from the app's package name selects this app's details page.
            2 -> activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
            // The market scheme opens the store app. When no app handles it, the
            // ActivityNotFoundException sends the user to the store's web page instead.
            5 -> try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
                )
            }
        }
    }
}
