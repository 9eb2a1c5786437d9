package it.brinotor.track;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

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
    }
}
