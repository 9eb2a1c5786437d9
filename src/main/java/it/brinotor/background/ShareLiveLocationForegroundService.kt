/*
 * Keeps a foreground notification while live location is being shared from this device. It listens
 * to live-track session changes and, once sharing from this device ends, stops the notification
 * and asks the manager to release unneeded services. Being needed and being always on both come
 * from the same isSharingFromThisDevice check.
 */
package it.brinotor.background

import it.brinotor.BrinotorApplication
import it.brinotor.nativelib.marineconnections.LiveTrackAllSessionsListener
import it.brinotor.nativelib.marineconnections.Sessions
import it.brinotor.singleAppMarineLakesHD.R

class ShareLiveLocationForegroundService : GpsForegroundService() {
    override val isAlwaysOn: Boolean
        get() = BrinotorApplication.getInstance().getLiveTrackSessionController().isSharingFromThisDevice()
    override fun getNotificationText(): String =
        resources.getString(R.string.live_location_sharing_in_progress)
    override fun isServiceNeeded(): Boolean =
        BrinotorApplication.getInstance().getLiveTrackSessionController().isSharingFromThisDevice()

    private val liveTrackListener = object : LiveTrackAllSessionsListener {
        // Nothing happens here while sharing continues; starting is left to the callers of
        // BackgroundGpsManager.
        override fun onSessionsStatusChanged(allSessionsArray: Sessions) {
            if (!BrinotorApplication.getInstance().getLiveTrackSessionController().isSharingFromThisDevice()) {
                stopPersistentNotification()
                BrinotorApplication.getInstance().getBackgroundGpsManager().updateServices()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registered after super.onCreate and removed in onDestroy, so only a created service
        // receives session events.
        BrinotorApplication.getInstance().getLiveTrackSessionController().addListener(liveTrackListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BrinotorApplication.getInstance().getLiveTrackSessionController().removeListener(liveTrackListener)
    }
}
