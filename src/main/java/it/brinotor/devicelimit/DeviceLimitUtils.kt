/*
 * Two fallbacks for the device-limit screen: build the activity again, or leave it for the main
 * activity.
 */
package it.brinotor.devicelimit

import android.app.Activity
import android.content.Intent

/** What the device-limit screen does when its page can't be shown. */
object DeviceLimitUtils {
    /** The page's renderer is gone (crashed or killed): the screen is built again with a new page. */
    fun onWebViewKilled(activity: Activity, didCrash: Boolean) {
        activity.recreate()
    }

    /**
     * The page could not sign in or load: the app goes on to the main screen without it, as the screen
     * does when the limit is no longer reached.
     */
    fun callback621loginKo(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "it.brinotor.MainActivity").apply {
            // CLEAR_TOP removes any activities above an existing main activity in the task, and
            // SINGLE_TOP then hands that activity the intent instead of creating another.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
        activity.finish()
    }
}
