/*
 * Java side of a native track recorder, kept as one lazily created process-wide instance. A track
 * must be registered through insertTrackToRecorder before start and pause events are accepted,
 * while location and depth samples are gated by the native paused state instead. Every sample or
 * event is queued to one background thread, which hands it to the native add in submission order.
 * Time zone details from the device default are pushed to the native side at construction.
 * Registered listeners are told of updates through onTrackRecorderUpdate.
 */
package galberio.navtrack;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import it.brinotor.nativelib.NavManager;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import galberio.NativeObject;

public class TrackRecorder extends NativeObject
{
	private final String					TAG										=	TrackRecorder.class.getSimpleName();
	/**
	 * Created once in getInstance. The null check outside the lock skips synchronization after the
	 * first call.
	 */
	private static TrackRecorder					instance		=	null;
	private Vector<TrackRecorderListener>	listeners		=	null;
	private final ExecutorService			addExecutor		=	Executors.newSingleThreadExecutor();
	
	/**
	 * -1 means no track is registered. While it holds this value, events are dropped and
	 * removeTrackFromRecorder does nothing.
	 */
	private int trackID = -1;

	private TrackRecorder()
	{
		create();
		setTimezoneInfo();
		listeners				=	new Vector<TrackRecorderListener>();
	}

	private native boolean create();
	protected native void free();
		
	public static TrackRecorder getInstance()
	{
		if(instance == null){
			synchronized (TrackRecorder.class) {
				if(instance == null)
					instance = new TrackRecorder();
			}
		}
		return instance;
	}
	
	public void addListener(TrackRecorderListener trackRecListener)
	{
		if(trackRecListener==null)
			return;
		listeners.add(trackRecListener);
	}
	
	public void removeListener(TrackRecorderListener trackRecListener)
	{
		if(trackRecListener==null)
			return;
		listeners.remove(trackRecListener);
	}
	
	/**
	 * Stores the native ID of the track. That ID later tags start and pause events and is what
	 * removeTrackFromRecorder removes.
	 */
	public void insertTrackToRecorder(Track inTrack)
	{
		trackID = insert(inTrack);
		Log.d(TAG, "Inserted track with ID: " + trackID);
	}
	
	private synchronized native int insert(Track inTrack);
	
	/**
	 * Returns false without a native call when no track is registered. trackID is reset only if
	 * the native remove reports success, so a failed remove leaves the ID in place for another
	 * attempt.
	 */
	public boolean removeTrackFromRecorder()
	{
		boolean result = false;
		if(trackID != -1)
		{
			if(remove(trackID) == true)
			{
				trackID = -1;
				result  = true;
			}
		}
		return result;
	}

	private synchronized native boolean remove(int trackID);
	
	private synchronized native boolean isPaused();
	
	private synchronized native void setTimezone(int TimeZoneOffset, int DaylightOffset, String TimeZoneName);

	private void addContent(final TrackContent inData)
	{
        // Items are handed to a single background thread, so the caller never blocks on the
        // native add and items reach it in the order they were submitted.
        addExecutor.execute(new Runnable() {
            public void run() {
            	add(inData);
            }
        });
	}
	
	private void addEvent(TrackContent inData)
	{
		if(trackID != -1)//non aggiungo eventi fino a quando non ho inserito il track al recorder
		{
			inData.setTrackID(trackID);
			addContent(inData);
		}
	}
	
	private native void add(TrackContent inData);
	
	/*****************************************************************************
	 * name		:	addLocationContent
	 * In		:	Location aLocation
	 * Out		:	void
	 * Return	:	void
	 * Global	:	void
	 * Note		:	---
	 * Trace	:	---
	 *****************************************************************************/
	public void addLocationContent(Location aLocation)
	{
	    // Samples are dropped while the native recorder reports a pause. Unlike events, they are
	    // not tagged with trackID and do not need a registered track.
	    if (!isPaused())    
        {
		    // Converts latitude and longitude to integer map coordinates. Altitude and accuracy
		    // are truncated to int, so 12.9 becomes 12.
		    Point vectorMapTarget 				= 	NavManager.latLongToMm(aLocation);
		    TrackContent tc						=	new TrackContent(TrackContent.ContentType.CONTENT_TYPE_LOACTION);
		    tc.setX(vectorMapTarget.x);
		    tc.setY(vectorMapTarget.y);
		    tc.setZ((int) aLocation.getAltitude());
		    tc.setAccuracy((int) aLocation.getAccuracy());
		    tc.setSpeed(aLocation.getSpeed());
		    tc.setBearing(aLocation.getBearing());
		    addContent(tc);
        }
	}

	/*****************************************************************************
	 * name		:	addDepthContent
	 * In		:	double aDepth
	 * Out		:	void
	 * Return	:	void
	 * Global	:	void
	 * Note		:	---
	 * Trace	:	---
	 *****************************************************************************/
	public void addDepthContent(double aDepth)
	{
	    if (!isPaused())
	      {
	        Log.d(TAG, "Depth Content Added: " + aDepth);
	        TrackContent tc = new TrackContent(TrackContent.ContentType.CONTENT_TYPE_DEPTH);
	        tc.setDepth(aDepth);
	        addContent(tc);
	      }
	}
	
	/*****************************************************************************
	 * name		:	addStartEventContent
	 * In		:	void
	 * Out		:	void
	 * Return	:	void
	 * Global	:	void
	 * Note		:	---
	 * Trace	:	---
	 *****************************************************************************/
	public void addStartEventContent()
	{
		TrackContent tc	=	new TrackContent(TrackContent.ContentType.CONTENT_TYPE_EVENT);
		tc.setEventType(TrackContent.EventType.EVENT_TYPE_START);
		addEvent(tc);
	}
	
	/*****************************************************************************
	 * name		:	addStopEventContent
	 * In		:	void
	 * Out		:	void
	 * Return	:	void
	 * Global	:	void
	 * Note		:	---
	 * Trace	:	---
	 *****************************************************************************/
	public void addStopEventContent()
	{
		// A stop request is recorded as a pause event.
		TrackContent tc	=	new TrackContent(TrackContent.ContentType.CONTENT_TYPE_EVENT);
		tc.setEventType(TrackContent.EventType.EVENT_TYPE_PAUSE);
		addEvent(tc);
	}
	/**
	 * A throwaway TrackPoint is used only to read the default zone in seconds, which is then
	 * passed to the native recorder. Calling this again pushes whatever zone is current at that
	 * time.
	 */
	public void setTimezoneInfo()
	{
		TrackPoint pp = new TrackPoint(0,0,0,0);
		setTimezone(pp.getTimeZoneOffset(), pp.getDaylightOffset(), pp.getTimeZoneName());

	}
	/**
	 * Notifies each listener in registration order, on the calling thread.
	 */
	private void onTrackRecorderUpdate() {
		Log.d(TAG, "onTrackRecorderUpdate callback method invoked");
		for (int i = 0; i < listeners .size(); i++)
			listeners.elementAt(i).trackUpdated();
	}	
}
