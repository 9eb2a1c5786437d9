/*
 * Wraps a native track file: the constructor creates an empty file or opens an existing one, sets
 * NTF as the preferred format and builds the native object, throwing TrackCreateException if that
 * fails. Points can then be inserted, events stamped with the current UTC time, and the track
 * saved or queried for segments, counts and points inside a rectangle. A trackChanged flag starts
 * false, is set by trackIsChangedCallBack and is cleared only through setTrackChanged.
 */
package galberio.navtrack;

import android.util.Log;

import it.brinotor.BrinotorApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import galberio.NativeObject;

public class Track extends NativeObject {
	private final String TAG = Track.class.getSimpleName();
	private boolean trackChanged;
	
	/**
	 * Create a track or open it
	 * @param filePath
	 * @param add_methodToEvent
	 * @param openTrack
	 * @throws TrackCreateException
	 */
	public Track(String filePath, int add_methodToEvent, boolean openTrack) throws TrackCreateException{
		this.trackChanged = false;
		// When creating, the file is made first; createNewFile returns false and leaves an
		// existing file untouched, and an IOException is only logged, so construction still goes
		// on to the native step.
		if (!openTrack)
		{
			File file = new File(filePath);		
			try {
				file.createNewFile();
			} catch (IOException ioe) {
				Log.e(TAG, "Exc on creating new track file: " + ioe.toString(), ioe);
			}
		}
		// The preferred format is set to NTF before createWithAppType runs, on every construction,
		// whether opening or creating.
		setTrackingFileFormat(NaviTrackFormat.NAVI_TRACK_FORMAT_NTF);
		if(!this.createWithAppType(filePath, openTrack, BrinotorApplication.getApplicationType())) {
			Log.e(TAG, "Error creating track from file " + filePath);
			throw new TrackCreateException("Impossible to create the native object");
		}
		
	}

	/**
	 * Opens an existing file: openTrack true skips file creation, and add_methodToEvent is passed
	 * as 1.
	 */
	public Track(String filePath) throws TrackCreateException{
		this(filePath, 1, true);
	}


	/**
	 * Formats the current instant in UTC using a single pattern field and parses the digits; at
	 * 09:05:03 UTC, for example, "mm" yields "05", which returns 5.
	 */
	private int getUtcDateTimeComponent(String componentFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(componentFormat, Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return Integer.parseInt(sdf.format(new Date()));
	}
	
	/**
	 * Uses the native int as an index into values(), which matches because each constant's value
	 * equals its ordinal; an int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	public NaviTrackFormat getTrackingFileFormat() {
		return NaviTrackFormat.values()[getPreferedTrackingFileFormat()]; 
	}

	public void setTrackingFileFormat(NaviTrackFormat format) {
		setPreferedTrackingFileFormat(format.getValue());
	}
	
	/**
	 * Sends the event code with the current UTC date and time split into six fields; the zone
	 * offset, daylight offset and zone name come from a temporary TrackPoint built with all-zero
	 * arguments.
	 */
	public boolean initiateTrackEvent(Track.EventType eventType) {
		int year = getUtcDateTimeComponent("yyyy");
		int month = getUtcDateTimeComponent("MM");
		int day = getUtcDateTimeComponent("dd");
		int hour = getUtcDateTimeComponent("HH");
		int minute = getUtcDateTimeComponent("mm");
		int sec = getUtcDateTimeComponent("ss");
		
		TrackPoint point = new TrackPoint(0, 0, 0, 0);
		return initiateEvent(eventType.value, year, month, day, hour, minute, sec, point.getTimeZoneOffset(), point.getDaylightOffset(), point.getTimeZoneName());
	}


	private void trackIsChangedCallBack(){
		trackChanged = true;
	}

	public boolean isTrackChanged() {
		return trackChanged;
	}

	public void setTrackChanged(boolean trackChanged) {
		this.trackChanged = trackChanged;
	}

	private native boolean initiateEvent(int eventType, int year, int month, int day, int hour, int minute, int sec, int zoneOffset, int dayLightOffset, String timezoneName);
	protected native void free();

	public native boolean saveTrack();
	public native String getFilename();
	public native boolean saveTrackAs(String newFilePath);
	public native boolean insertPoint(TrackPoint point, boolean fromUI);
	private native boolean createWithAppType(String filePath, boolean openTrack, int appType);
	
	public native int getSegmentCount();
	public native int getPointCount();
	public native void loadTrackSegment(int index, TrackSegment trackSegment);
	public native int getValidPointCount();
     
    public native void getFirstAndLast(TrackPoint first, TrackPoint last);
    public native void getPointsInsideRect(Point3D ll, Point3D ur, long step, Vector<Vector<Vector<Point3D>>> segments);
    public native void getPointsInsideRectForNtfFormat(Point3D ll, Point3D ur, long step, Vector<Vector<Point3D>> segments);
    public native void retrieveTrackWithNtfFormat(Vector<TrackPoint> points);
	private native int getPreferedTrackingFileFormat();
    private native void setPreferedTrackingFileFormat(int preferedFormat);

	public enum EventType {
		TRACK_STARTED(0),
		TRACK_PAUSED(1),
		TRACK_RESTARTED(2)
		;
		
		private int value;
		private EventType(int value) {
			this.value = value;
		}
	}
	
	public enum NaviTrackFormat {
		NAVI_TRACK_FORMAT_UNK(0),
		NAVI_TRACK_FORMAT_TRK(1),
		NAVI_TRACK_FORMAT_NTF(2)
		;

		private int value;
		private NaviTrackFormat(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	
	public static class TrackCreateException extends Exception {

		private static final long serialVersionUID = -3036518634953820498L;
		
		public TrackCreateException(String string) {
			super(string);
		}
	}
}
