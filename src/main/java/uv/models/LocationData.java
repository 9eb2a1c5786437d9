/*
 * Holds an engine position fix and turns it into an Android Location tagged with the PROVIDER
 * name.
 */
package uv.models;

import android.location.Location;

/**
 * A position fix as the engine reports it (JSON): degrees, metres, metres per second, degrees
 * from north and the fix time in milliseconds.
 */
public class LocationData {

    public static final String PROVIDER = "uv";

    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    public long time;

    /**
     * Builds a new Location on each call and copies every field. time is passed as it is, and
     * Location reads it as epoch milliseconds.
     */
    public Location getLocation() {
        Location location = new Location(PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }
}
