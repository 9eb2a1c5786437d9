/*
 * Keeps the track console view in step with the recording state. A refresh can come from the
 * receiver, the one-second runnable or a direct call. Each refresh clears the pending runnable,
 * resets the totals when a new track is waiting and shows the status name. It tells layoutManager
 * when the hidden state flips, and reschedules itself while recording is active and not paused.
 * All of it runs on the main looper.
 */
package it.brinotor.navconsole;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import it.brinotor.MainActivity;
import it.brinotor.resources.databinding.TrackConsoleHdBinding;
import it.brinotor.track.TrackHelper;
import it.brinotor.track.TrackManager;

import uv.middleware.UVMiddleware;

/**
 * The track console of the main map: the state of the user track being recorded. On tablets it
 * sits in its own container; on handsets the console set pages it. Broadcasts of updateAction and
 * stateAction refresh it; while a track is recorded it refreshes itself every second.
 */
public class TrackConsoleManager {
    public static final String updateAction = "it.brinotor.navconsole.TRACK_CONSOLE_UPDATE";
    public static final String stateAction = "it.brinotor.navconsole.TRACK_CONSOLE_STATE";

    public interface OnHiddenChangedListener {
        void onHiddenChanged(boolean hidden);
    }

    /** Told when the console's size or visibility changed, so the map controls move. */
    public interface OnVisibilityChangedListener {
        void onControlsLayoutChanged();
    }

    public final Context context;
    public final boolean hd;
    public final TrackConsoleHdBinding binding;
    public final View consoleView;
    /**
     * Main-looper handler, so the scheduled refreshes touch the views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnVisibilityChangedListener layoutManager;
    /** Set when a new track starts, so the console starts from empty values. */
    public boolean resetOnStart;
    public boolean hidden = true;

    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public TrackConsoleManager(MainActivity activity, ViewGroup parent, boolean hd, OnHiddenChangedListener hiddenListener) {
        this.context = activity;
        this.hd = hd;
        // A ViewPager gets the view unattached, for the page set to add; any other parent gets it
        // attached at once.
        boolean attach = parent != null && !(parent instanceof ViewPager);
        binding = TrackConsoleHdBinding.inflate(LayoutInflater.from(activity), attach ? parent : null, attach);
        consoleView = binding.getRoot();
    }

    public final boolean isConsoleVisible() {
        ViewParent parent = consoleView.getParent();
        return consoleView.getVisibility() == View.VISIBLE && parent != null && TrackManager.isTrackActive();
    }

    /** Shows the track state and asks for the next refresh while recording. */
    public final void refresh() {
        // Dropping the pending run first keeps a broadcast-driven refresh from starting a second
        // one-second chain.
        handler.removeCallbacks(updateRunnable);
        boolean active = TrackManager.isTrackActive();
        // The totals are cleared only while no track is active, and only once per setting of the
        // flag.
        if (resetOnStart && !active) {
            binding.distanceTotal.setText("");
            binding.timeTotal.setText("");
            resetOnStart = false;
        }
        TrackHelper.UserTrackStatus status = TrackHelper.getUserTrackStatus();
        binding.speedLabel.setText(status != null ? status.name() : "");
        // This runs only when the state changed. With hidden true and active true, the test is
        // false != true, so hidden becomes false and the listener moves the controls.
        if (active != !hidden) {
            hidden = !active;
            if (layoutManager != null) layoutManager.onControlsLayoutChanged();
        }
        // A paused or stopped track ends the chain; only a broadcast or a direct call restarts it.
        if (active && !UVMiddleware.isUserTrackPaused()) {
            handler.postDelayed(updateRunnable, 1000L);
        }
    }
}
