package it.brinotor.track;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import it.brinotor.common.GeoItems;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import galberio.navtrack.Track;
import galberio.navtrack.TrackInfoUtility;

/**
 * Utility class to extract data from Tracks using a separate thread
 */
public class TracksDataExtractor extends Thread {
    private Activity mActivity;
    private View mView;
    private Vector<Integer> trackIds;
    private TrackInfoUtility trackInfoUtility = null;
    
    /**
     * The id vector is kept as passed, so later changes by the caller are visible to this thread.
     */
    public TracksDataExtractor( Activity activity, View view, Vector<Integer> trackIds ) {
        this.trackIds = trackIds;
        this.mActivity = activity;
        this.mView = view;
        this.trackInfoUtility = new TrackInfoUtility();
    }
    
    @Override
    public void run() {
        final ArrayList<HashMap> list = new ArrayList<HashMap>();
        // The tracks' files, opened by the engine; a track whose file it can't open is left out.
        Vector<Track> tracks = new Vector<Track>();
        for (Integer id : trackIds) {
            GeoItems item = Utils.buildGenericItemFromId(mActivity.getApplicationContext(), id);
            if (!(item instanceof TrackItem))
                continue;
            try {
                tracks.add(new Track(((TrackItem) item).getFilePath()));
            } catch (Track.TrackCreateException e) {
                Log.w("TracksDataExtractor", e.getMessage());
            }
        }
        // The engine's ski figures of all the tracks together: runs, lifts, verticals, speeds ...
        HashMap<String, TrackInfoData> summary = trackInfoUtility.getTrackInfo(TrackInfoUtility.TrackInfoType.TRACK_INFO_SUMMARY_SKI,
                tracks.toArray(new Track[tracks.size()]));
        if (summary == null)
            return;
        // handed to the UI thread through the list
        list.add(summary);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                showTrackInfo(list.get(0));
            }
        });
    }

    /** On the UI thread: shows the figures in the summary views that the view holds. */
    protected void showTrackInfo(HashMap<String, TrackInfoData> info) {
        new TrackInfoViewUpdater(this, SettingsData.getInstance(), find(R.id.summary_speed_max), info, find(R.id.summary_speed_avg),
                find(R.id.summary_elevation_max), find(R.id.summary_elevation_min), find(R.id.summary_vertical_ski),
                find(R.id.summary_vertical_lift), find(R.id.summary_vertical_total), find(R.id.summary_distance_ski),
                find(R.id.summary_distance_lift), find(R.id.summary_distance_total), find(R.id.summary_duration_ski),
                find(R.id.summary_duration_total)).run();
    }

    private View find(int id) {
        return mView == null ? null : mView.findViewById(id);
    }
}
