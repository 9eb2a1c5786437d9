/*
 * One observer class serves three screens. The owner must be the fragment type that matches the
 * action, or the cast throws ClassCastException. Any other action ignores the value.
 */
package unnamed

import androidx.lifecycle.Observer
import it.brinotor.account.ConsentsStatus
import it.brinotor.account.PrivacySettingsMenuFragment
import it.brinotor.common.Result
import it.brinotor.settings.activities.NavActivitiesFragment
import it.brinotor.settings.activities.NavActivity
import it.brinotor.settings.activities.RepositoryNotification
import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment

/**
 * A live-data observer of a screen, chosen by [action]: 9 shows the activities that the
 * middleware sent on the activities page, 10 rebuilds the plotter sync page's device list, 11 shows new consents on
 * the privacy page.
 */
class ConsentsObserver(private val owner: Any, private val action: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (action) {
            9 -> showActivities(owner as NavActivitiesFragment, value)
            // A change that arrives while the page is detached, or before its adapter exists, is
            // dropped.
            10 -> (owner as PlotterSyncMenuFragment).let { if (it.isAdded && it.devicesAdapter != null) it.refreshDevices() }
            // A value that is not a ConsentsStatus, or that has no consents, changes nothing.
            11 -> (value as? ConsentsStatus)?.consents?.let { (owner as PrivacySettingsMenuFragment).updateNicknameStatus(it) }
        }
    }

    /** A successful notification replaces the page's activities, kept in the middleware's order. */
    private fun showActivities(fragment: NavActivitiesFragment, value: Any?) {
        // A failure or a different payload returns here before the clear, so the page keeps its
        // last list.
        val notification = (value as? Result.Success<*>)?.value as? RepositoryNotification ?: return
        fragment.activities.clear()
        // sortOrder is the position in the notification, so the third activity gets 2.
        notification.activities.forEachIndexed { index, userActivity ->
            fragment.activities.add(NavActivity(userActivity).apply { sortOrder = index })
        }
        fragment.layoutManager?.refresh()
    }
}
