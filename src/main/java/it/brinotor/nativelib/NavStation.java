/*
 * Wraps a native station object opened from a URL. The constructor calls create and throws
 * InvalidObjectException when it returns false. Afterwards the instance reads the station's name,
 * icon, and sun and moon rise and set times, and free releases the native side. Static variants
 * take a latitude and longitude instead of a station.
 */
package it.brinotor.nativelib;

import android.graphics.Bitmap;

import it.brinotor.utils.GRMNLog;

import java.io.InvalidObjectException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import galberio.NativeObject;

public class NavStation extends NativeObject {
    /**
     * MOON_ERROR is -1, and the eight phases run 0 to 7 from new through full to waning crescent.
     */
    public static final int MOON_ERROR 			= -1;
    public static final int MOON_NEW			= 0;
    public static final int MOON_WAXING_CRESCENT= 1;
    public static final int MOON_FIRST_QUARTER	= 2;
    public static final int MOON_WAXING_GIBBOUS	= 3;
    public static final int MOON_FULL			= 4;
    public static final int MOON_WANING_GIBBOUS	= 5;
    public static final int MOON_LAST_QUARTER	= 6;
    public static final int MOON_WANING_CRESCENT= 7;
	private static String TAG = "NavStation";

    public static final class RiseAndSet{
    	public Calendar riseTime;
    	public Calendar setTime;
    	public RiseAndSet(Calendar rise, Calendar set){this.riseTime = rise;this.setTime = set;}
    }

	public native boolean create(String url);
	public native String getStationName();
	public Bitmap getIcon() {
        // Fills a GMT+0 calendar with the current instant for the Calendar overload.
        Calendar ct = new GregorianCalendar(TimeZone.getTimeZone("GMT+0"));
        ct.setTimeInMillis(System.currentTimeMillis());
		return this.getIcon(ct);
	}
	public native Bitmap getIcon(Calendar date);
    public static native RiseAndSet getSunsetAndSunrise(int lat, int lng, Calendar date);
    public native RiseAndSet getSunsetAndSunrise(Calendar date);
    public static native RiseAndSet getMoonsetAndMoonrise(int lat, int lng, Calendar date);
    public native RiseAndSet getMoonsetAndMoonrise(Calendar date);
    public static native int getMoonPhase(Calendar date);
    /**
     * create is dispatched virtually, so a subclass's override opens the object. On failure the
     * url is logged as a warning before the throw.
     */
    public NavStation(String uid) throws InvalidObjectException{
      if(!create(uid)){
          GRMNLog.Companion.warning(TAG,"Can't initialize NavStation with url:"+uid);
          throw new InvalidObjectException("Invalid url:"+uid);
      }
    }

	@Override
	public native void free();
}
