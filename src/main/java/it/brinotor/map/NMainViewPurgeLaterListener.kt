/*
 * Handles the choice to purge later. It logs the tap, returns the main view to normal mode, calls
 * ensureFileExists and hides the map download panel. The activity callbacks must be set, or the !!
 * throws.
 */
package it.brinotor.map

import android.view.View
import it.brinotor.NavClickListener
import it.brinotor.BrinotorApplication
import it.brinotor.application.MainActivityCallbacks

internal class NMainViewPurgeLaterListener(val mainView: NMainView) : NavClickListener() {
    override fun onSingleClick(v: View) {
        BrinotorApplication.getEventLogger()
            .logEvent("purge_later_tap")
        mainView.setNormalMode()
        mainView.ensureFileExists()
        val callbacks: MainActivityCallbacks = mainView.mainActivityViewModel.mainActivityCallbacks!!
        callbacks.setMapDownloadVisible(false)
    }
}
