/*
 * Native-backed current station: the constructor hands the station URL to NavStation, and the
 * native methods return speed, direction and time samples for a given calendar day or week.
 */
package it.brinotor.nativelib;

import java.io.InvalidObjectException;
import java.util.Calendar;

public class Current extends NavStation
{
	/**
	 * Event-kind codes 0 to 2 for flood, ebb and slack events.
	 */
	public final static int FLOOD_EVENTS=0;		
	public final static int EBB_EVENTS=1;		
	public final static int SLACK_EVENTS=2;		
		
	/**
	 * NavStation's constructor can reject the URL with InvalidObjectException, which propagates
	 * from here.
	 */
	public Current(String nsUrl) throws InvalidObjectException
	{
		super(nsUrl);
	}	
	
	@Override
	public native boolean create(String nsUrl);

	public native CurrentSample[] getDailyPrediction(Calendar date);
	public native CurrentSample[][] getDailyEvents(Calendar date);
	public native CurrentSample[] getWeekCurrentPrediction(Calendar date);

	
    /**
     * Value holder whose public fields are mutable and are set once by the constructor.
     */
    public static final class CurrentSample
    {
        public double 	speed;
        public double 	direction;
		public long 	time;

        public CurrentSample(double speed, double direction, long time)
		{
            this.speed     = speed;
            this.direction = direction;
			this.time      = time;
        }
    }	
}
