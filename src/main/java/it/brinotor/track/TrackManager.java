/*
 * Starts, stops and queries GPS track recording, and uploads finished tracks in the background.
 * One TrackHelper, kept in trackHelper, owns a recording. startTracking builds it, registers its
 * watcher with the shared Watcher and starts it; stopTracking detaches it and stops it off the
 * calling thread. Both also switch the background GPS TrackRecording service. The status queries
 * read TrackHelper's static user-track status, not the field.
 */
package it.brinotor.track;

import it.brinotor.BrinotorApplication;
import it.brinotor.background.BackgroundGpsManager;
import it.brinotor.map.SavedData;
import it.brinotor.watcher.Watcher;

import uv.middleware.UVMiddleware;
import uv.models.TrackModel;

public class TrackManager {

    /**
     * Returns at once: the upload runs on a new thread, and no result or error reaches the caller.
     */
    public static void uploadTrackAsync(final String trackPath, final String trackName) {

        new Thread(new Runnable() {
            public void run() {
                UVMiddleware.uploadTrack(trackPath, trackName);
            }
        }).start();
    }

    /**
     * Also true while paused or in the tracking-empty state, so it covers more cases than
     * isTracking.
     */
    public static boolean isTrackActive() {
        return (isTracking() || TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACKING_EMPTY || TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACK_PAUSED);
    }

    public static boolean isTracking() {
        return (TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACK_TRACKING);
    }

    /**
     * The field is cleared before the thread starts, so later readers see no helper. With no
     * helper the thread does nothing, but the saved track id and the service stop still happen.
     */
    public final void stopTracking() {
        final TrackHelper trackHelper = this.trackHelper;
        this.trackHelper = null;
        new Thread(new Runnable() {
            public void run() {
                if (trackHelper != null) {
                    trackHelper.stop();
                    trackHelper.listener = null;
                }
            }
        }).start();

        SavedData savedData = new SavedData();
        savedData.trackId = -1;
        savedData.save();
        BrinotorApplication.instance.getBackgroundGpsManager().handleAction(BackgroundGpsManager.ServiceType.TrackRecording, BackgroundGpsManager.Action.Stop);
    }

    /** Discards the user track: recording stops and nothing is saved. */
    public final void deleteTrack() {
        stopTracking();
    }

    public final void startTracking() {
        TrackHelper trackHelper = new TrackHelper();
        trackHelper.listener = null;
        trackHelper.data = null;
        // The watcher is an inner instance bound to this helper, and it is registered with the
        // shared Watcher before start runs.
        TrackHelper.WatcherImpl watcherImpl = trackHelper.new WatcherImpl();
        trackHelper.watcher = watcherImpl;
        trackHelper.trackModel = new TrackModel();
        trackHelper.started = false;
        trackHelper.listener = null;
        Watcher.getInstance().addListener(watcherImpl);
        this.trackHelper = trackHelper;
        trackHelper.start();
        BrinotorApplication.instance.getBackgroundGpsManager().handleAction(BackgroundGpsManager.ServiceType.TrackRecording, BackgroundGpsManager.Action.Start);
    }

    /**
     * The current recording helper: null before the first start and after stopTracking.
     */
    public TrackHelper trackHelper;
}
