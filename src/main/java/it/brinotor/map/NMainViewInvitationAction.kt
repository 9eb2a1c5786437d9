/*
 * Timer task that posts a SurfaceCreatedRunnable (argument 1) to the main thread through the
 * activity callbacks. It skips the post when the maps update invitation container is already
 * visible or Constants.ready is true.
 */
package it.brinotor.map

import android.view.View
import it.brinotor.appcommons.Constants
import unnamed.SurfaceCreatedRunnable
import java.util.TimerTask

internal class NMainViewInvitationAction(val mainView: NMainView) : TimerTask() {
    override fun run() {
        val mapsUpdateInvitationContainer: View? = mainView.getMapsUpdateInvitationContainer()
        if (mapsUpdateInvitationContainer != null && mapsUpdateInvitationContainer.getVisibility() == View.VISIBLE
            || Constants.ready
        ) {
            return
        }
        mainView.mainActivityViewModel
            .mainActivityCallbacks!!
            .runOnMain(SurfaceCreatedRunnable(mainView, 1))
    }
}
