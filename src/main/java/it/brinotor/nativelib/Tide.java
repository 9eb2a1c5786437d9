/*
 * A tide station opened through its own native create, which the NavStation constructor invokes.
 * It adds daily samples, daily high and low events, and a week's prediction.
 */
package it.brinotor.nativelib;

import java.io.InvalidObjectException;
import java.util.Calendar;

public class Tide extends NavStation {

    public static final int LOW_LEVEL_EVENTS	= 0;
    public static final int HIGH_LEVEL_EVENTS	= 1;
    public static class TideSample{
        public float value;
        public long time;
        public TideSample(float value, long time){this.value = value; this.time = time;}
    }
    @Override
    public native boolean create(String url);
    public native TideSample[] getDailyPrediction(Calendar date);
    public native TideSample[][] getDailyEvents(Calendar date);
    public native float[] getWeekTidePrediction(Calendar date);
    public Tide(String uid)  throws InvalidObjectException{
        super(uid);
        // url is assigned only after super(uid) returns, so it is null while create runs and stays
        // unset when construction throws.
        url = uid;
    }
    private String url;
	public String getUrl() {
		return url;
	}
}
