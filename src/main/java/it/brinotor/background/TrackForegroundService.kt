/*
 * A foreground service that is needed while TrackManager reports an active track. Its notification
 * text follows the user's track status.
 */
package it.brinotor.background

import it.brinotor.BrinotorApplication
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.track.TrackHelper
import it.brinotor.track.TrackManager

class TrackForegroundService : GpsForegroundService() {
    private val trackManager = BrinotorApplication.getInstance().getTrackManager()
    override val isAlwaysOn
        get() = TrackManager.isTrackActive()
    override fun isServiceNeeded(): Boolean =
        TrackManager.isTrackActive()
    override fun getNotificationText(): String =
            if (TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACK_PAUSED)
                resources.getString(R.string.trackservice_tracking_paused)
            else
                resources.getString(R.string.trackservice_tracking_progress)
}
