/*
 * Wraps the engine's user-track controls and reports the resulting button state to one instance
 * listener and a static list. start and stop call the engine and then read its state back through
 * getUserTrackStatus rather than from started. A helper built for a track also registers a
 * WatcherImpl with Watcher; engine status changes then either validate a playback load or trigger
 * the same notification, until stop or release unregisters it.
 */
package it.brinotor.track;

import java.util.ArrayList;
import java.util.List;

import it.brinotor.common.TrackItem;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.watcher.Watcher;
import uv.middleware.UVMiddleware;
import uv.models.TrackModel;

/**
 * One track the engine records or plays back. The user track's state comes from the engine
 * ({@link #getUserTrackStatus()}); its changes reach {@link #listener} and every registered
 * {@link #listeners} entry as the track button's state (0 none, 2 recording, 3 paused).
 */
public class TrackHelper {

    public enum UserTrackStatus {
        USER_TRACK_EMPTY, USER_TRACKING_EMPTY, USER_TRACK_TRACKING, USER_TRACK_PAUSED
    }

    public enum PlaybackTrackValidationStatus {
        OK, TRACK_VERSION_COMPATIBLE_FAILURE, TRACK_LOADING_FAILURE, TRACK_EMPTY_FAILURE
    }

    public interface OnTrackStatusChangeListener extends ListenerListOwner.AbstractListener {
        void onTrackStateChanged(int trackState);
    }

    public interface LoadingPlaybackTrackListener {
        void onPlaybackTrackValidated(PlaybackTrackValidationStatus status);
    }

    /** Everyone that follows the user track's state (the main map registers here). */
    public static final List<OnTrackStatusChangeListener> listeners = new ArrayList<>();

    /**
     * Called before the static listeners on every notification.
     */
    public OnTrackStatusChangeListener listener;
    public LoadingPlaybackTrackListener loadingListener;
    public Object data;
    public Watcher.WatcherInterface watcher;
    public TrackModel trackModel;
    public boolean started;
    public boolean playbackMode;
    public TrackItem track;

    /**
     * No watcher is registered here, so engine status changes never reach this helper; only start
     * and stop notify.
     */
    public TrackHelper() {
    }

    /** A helper that plays back a saved track: the engine's check of the loaded track reaches its loading listener. */
    public TrackHelper(TrackItem track) {
        this.track = track;
        watcher = new WatcherImpl();
        // playbackMode stays false until the caller sets it, together with loadingListener, to get
        // validation results.
        Watcher.getInstance().addListener(watcher);
    }

    public static UserTrackStatus getUserTrackStatus() {
        // Recording is checked before pause: an empty track that is recording gives
        // USER_TRACKING_EMPTY, which getTrackState maps to 2 like a track with points.
        if (UVMiddleware.isUserTrackProgress()) {
            return UVMiddleware.isTrackEmpty() ? UserTrackStatus.USER_TRACKING_EMPTY : UserTrackStatus.USER_TRACK_TRACKING;
        }
        if (UVMiddleware.isUserTrackPaused()) {
            return UserTrackStatus.USER_TRACK_PAUSED;
        }
        return UserTrackStatus.USER_TRACK_EMPTY;
    }

    /** The track button state for the engine's user track. */
    private static int getTrackState() {
        switch (getUserTrackStatus()) {
            case USER_TRACKING_EMPTY:
            case USER_TRACK_TRACKING:
                return 2;
            case USER_TRACK_PAUSED:
                return 3;
            default:
                // USER_TRACK_EMPTY gives 0; no status produces 1.
                return 0;
        }
    }

    public TrackItem getTrackItem() {
        return track;
    }

    public void start() {
        UVMiddleware.startTracking();
        started = true;
        notifyState();
    }

    public void stop() {
        UVMiddleware.stopTracking();
        started = false;
        // After stop the watcher is gone, so data is no longer updated.
        if (watcher != null) {
            Watcher.getInstance().removeListener(watcher);
            watcher = null;
        }
        notifyState();
    }

    /** Lets the helper go once the engine has checked the loaded track: the map keeps showing it (deleting the track unloads it). */
    public void release() {
        // The watcher is an inner class holding this helper, so removing it lets Watcher stop
        // referring to the helper.
        if (watcher != null) {
            Watcher.getInstance().removeListener(watcher);
            watcher = null;
        }
        playbackMode = false;
        loadingListener = null;
    }

    private void notifyState() {
        int state = getTrackState();
        if (listener != null) {
            listener.onTrackStateChanged(state);
        }
        // A copy is iterated so a listener that registers or unregisters itself during the
        // callback does not break the loop.
        for (OnTrackStatusChangeListener l : new ArrayList<>(listeners)) {
            l.onTrackStateChanged(state);
        }
    }

    /** Follows the engine's TRACK module: its data is kept, state changes are passed on, a playback load is validated. */
    public class WatcherImpl implements Watcher.WatcherInterface {
        @Override
        public void onDataChanged(Watcher.Modules module, String data) {
            // The engine's latest data of the recorded track: a track with data is saved on stop.
            if (module == Watcher.Modules.TRACK && data != null) {
                // A null report keeps the previous data.
                TrackHelper.this.data = data;
            }
        }

        @Override
        public void onStatusChanged(Watcher.Modules module, String status) {
            if (module != Watcher.Modules.TRACK) {
                return;
            }
            if (playbackMode && loadingListener != null) {
                PlaybackTrackValidationStatus result;
                try {
                    // The status must match a constant name exactly, such as TRACK_EMPTY_FAILURE;
                    // any other string falls through to notifyState.
                    result = PlaybackTrackValidationStatus.valueOf(status);
                } catch (IllegalArgumentException e) {
                    result = null;
                }
                if (result != null) {
                    loadingListener.onPlaybackTrackValidated(result);
                    // A recognised validation result is not also reported as a state change.
                    return;
                }
            }
            notifyState();
        }
    }
}
