/*
 * Small callback classes for the main menu fragment. Each one takes the fragment and an index that
 * picks the fragment member it calls, so one class serves several registrations. Observers, plain
 * actions, an activity-result callback and posted runnables all act on fragment state directly,
 * and an index without a branch does nothing. LocationContent draws the location text and passes
 * taps to the onClick it is given.
 */
@file:JvmName("MainMenuCallbacks")

package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import it.brinotor.common.Result
import it.brinotor.profile.UserProfile
import it.brinotor.settings.MainMenuFragment
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.newplottersync.PlotterSyncMenuFragment

/**
 * The main menu's observers: 0 connections counter, 1 download status, 2 consents, 3 user
 * profile, 4 live-track sessions.
 */
class LiveDataObserver(private val fragment: MainMenuFragment, private val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            // If the value is not an Int, or connectionsManager is null, the count update is
            // skipped.
            0 -> (value as? Int)?.let { fragment.connectionsManager?.setCount(it) }
            1 -> fragment.updateMapStatus()
            2 -> fragment.updateUdsStatus()
            // Only a successful result holding a UserProfile with a non-null userName changes the
            // title; any other value leaves it as it is.
            3 -> ((value as? Result.Success<*>)?.value as? UserProfile)?.userName?.let { fragment.profileEntry.setTitle(it) }
            // The observed value is ignored, and the counter is fetched again from the controller.
            4 -> fragment.marineConnectionsController.getConnectionsCounter()
        }
    }
}

/** The main menu's actions: 0 switches the location between its long and compact form, 1 closes the menu. */
class MenuActionCallback(private val fragment: MainMenuFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                // The flag flips before the text is rebuilt so that updateLocationText reads the
                // new form. Example: false becomes true, and the compact text is shown.
                fragment.compactLocation = !fragment.compactLocation
                fragment.updateLocationText()
            }
            1 -> fragment.closeMenu()
        }
    }
}

/** Back from the subscription store (22): the counts are read again. */
class MenuActivityResultCallback(private val fragment: MainMenuFragment, private val index: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Only index 22 acts, and the result's code and data are not read.
        if (index == 22) fragment.refreshArchiveCounts()
    }
}

/** 0: after the plotter-sync guide, the connected devices page; 1: the sync row redrawn. */
class ViewRunnable(private val fragment: MainMenuFragment, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            // Posted work can run after the fragment has been removed; isAdded stops a detached
            // fragment from opening a page. 17 is passed along as the request code.
            0 -> if (fragment.isAdded) fragment.openFragmentForResult(PlotterSyncMenuFragment::class.java, 17, null)
            1 -> fragment.updateUdsStatus()
        }
    }
}

/** The user's position under the profile: one line when compact; a tap switches the form. */
class LocationContent(private val text: String, private val compact: Boolean, private val onClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        // When compact, the text is limited to one line, otherwise two, with an ellipsis when it
        // overflows. Because clickable comes before padding, the padded area is tappable as well.
        Text(
            text = text,
            color = colorResource(R.color.secondary_font_color),
            maxLines = if (compact) 1 else 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
}
