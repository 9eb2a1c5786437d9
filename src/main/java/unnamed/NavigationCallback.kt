/*
 * Every invocation finishes the given activity, whatever the index.
 */
package unnamed

import android.app.Activity

/** The back icon of an activity's top bar: it closes the activity; [index] tells the call sites apart. */
class NavigationCallback(private val activity: Activity, private val index: Int) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
