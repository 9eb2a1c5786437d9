/*
 * Caches the latest playback state of a native track player and rebroadcasts each update inside
 * the app. setPlaybackRatio drives the native side, and didReceiveUpdate stores the points,
 * interpolated position and ratio for the getters, then sends them in a local broadcast with
 * action track_playback. Until the first update the getters return an empty vector, a position of
 * (-1, -1) and a ratio of -1.
 */
package galberio.navtrack;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.brinotor.BrinotorApplication;
import it.brinotor.track.TrackInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import galberio.NativeObject;

public class PlaybackManager extends NativeObject {
	private final String TAG = PlaybackManager.class.getSimpleName();
	private Vector<TrackPoint> trackPoints;
	private InterpolatedPosition point;
	private double ratio;
	protected native void free();
	
	public PlaybackManager(Track track) {
		this.create(track);
		this.trackPoints = new Vector<TrackPoint>();
		this.point = new InterpolatedPosition(-1, -1);
		this.ratio = -1;
	}
	
	public Vector<TrackPoint> getPlaybackTrackPoints() {
		return trackPoints;
	}
	
	public InterpolatedPosition getInterpolatedPosition() {
		return point;
	}
	
	public double getRatio() {
		return ratio;
	}
		
	/**
	 * The three fields are replaced before the broadcast is built. The points are copied into an
	 * ArrayList and go with the segment and the info map into one Bundle under serialize_bundle,
	 * while the coordinates and ratio travel as plain extras.
	 */
	private void didReceiveUpdate(Vector<TrackPoint> trackPoints, int interpolatedX, int interpolatedY, TrackSegment playbackSegment, HashMap<String, TrackInfoData> infoDataMap, double ratio) {
		
		this.trackPoints = trackPoints;
		this.point = new InterpolatedPosition(interpolatedX, interpolatedY);
		this.ratio = ratio;	
	    ArrayList<TrackPoint> tPoints = new ArrayList<TrackPoint>(trackPoints);
		
	    Bundle b = new Bundle();
	    b.putSerializable("playback_points", tPoints);
	    b.putSerializable("playback_segments", playbackSegment);
	    b.putSerializable("playback_segment_hashmap",infoDataMap);
		
		Intent intent = new Intent();
               intent.setAction("track_playback");
               intent.putExtra("serialize_bundle", b); 
               intent.putExtra("interpolated_point_x", interpolatedX);
               intent.putExtra("interpolated_point_y", interpolatedY);
          
               intent.putExtra("playback_ratio", ratio);
               LocalBroadcastManager.getInstance(BrinotorApplication.getAppContext()).sendBroadcast(intent); 
		
	}
	
	private native void create(Track track);
   
    public native void setPlaybackRatio(double ratio);
    
	/**
	 * Plain pair of integer coordinates; as an inner class, each instance also keeps a reference
	 * to its PlaybackManager.
	 */
	public class InterpolatedPosition {
		private int x, y;
		
		public InterpolatedPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}
		
		public int getX() { return x; }
		public int getY() { return y; }
	}
}
