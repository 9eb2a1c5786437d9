/*
 * Looks up the console page's views once in the constructor, then writes the time, speed and
 * distance texts of a TrackConsoleData into them on each setData.
 */
package it.brinotor.navconsole.data.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.brinotor.navconsole.data.TrackConsoleData;
import it.brinotor.resources.R;

/**
 * A page of the navigation console: its time, speed and distance fields (and the runs and elevation
 * fields of layouts that have them, else null), filled from a TrackConsoleData.
 */
public class TrackConsoleBinding extends BaseBinding<TrackConsoleData> {
    public final View consoleTimeLayout;
    public final View consoleSpeedLayout;
    public final View consoleDistanceLayout;
    public final View consoleRunsLayout;
    public final View consoleElevationLayout;
    private final TextView timeData;
    private final TextView speedData;
    private final TextView distanceData;

    public TrackConsoleBinding(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        super(inflater, layoutId, parent);
        consoleTimeLayout = findView(R.id.console_time_layout);
        consoleSpeedLayout = findView(R.id.console_speed_layout);
        consoleDistanceLayout = findView(R.id.console_distance_layout);
        // These two are null in layouts that lack them, so callers must check before use.
        consoleRunsLayout = findView(R.id.console_runs_layout);
        consoleElevationLayout = findView(R.id.console_elevation_layout);
        // Because of the casts, every layout given must hold TextViews under these three ids;
        // onFillData writes to them without a null check.
        timeData = (TextView) findView(R.id.timeData);
        speedData = (TextView) findView(R.id.speedData);
        distanceData = (TextView) findView(R.id.distanceData);
    }

    @Override
    protected void onFillData(TrackConsoleData data) {
        // A value the engine did not give arrives as "--", never null.
        timeData.setText(data.getTime());
        speedData.setText(data.getSpeed());
        distanceData.setText(data.getDistance());
    }
}
