/*
 * Holds a position as signed decimal degrees and splits each coordinate into whole degrees,
 * minutes, thousandths of a minute and a hemisphere for display. Either constructor stores only
 * the two doubles. Every getter derives its part from them on each call by rounding the absolute
 * value to the nearest thousandth of a minute, so the parts always agree with each other and with
 * toString.
 */
package it.brinotor.common;

import android.location.Location;

import java.util.Locale;

/**
 * A position as degrees, minutes and thousandths of a minute with its hemispheres, e.g. 45°30.000'N.
 */
public class NavLatLon {
    private final double latitude;
    private final double longitude;

    public NavLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** From degrees, minutes and thousandths of a minute of each coordinate, with its hemisphere. */
    public NavLatLon(int latDegree, int latMinute, int latMillis, boolean north,
                     int lonDegree, int lonMinute, int lonMillis, boolean east) {
        // The hemisphere sign applies to the whole sum, and the parts are not range-checked: 45,
        // 30, 500, north gives 45 + 30.5 / 60 = 45.508333.
        this((north ? 1 : -1) * (latDegree + (latMinute + latMillis / 1000.0) / 60.0),
                (east ? 1 : -1) * (lonDegree + (lonMinute + lonMillis / 1000.0) / 60.0));
    }

    public double latitudeAsDouble() {
        return latitude;
    }

    public double longitudeAsDouble() {
        return longitude;
    }

    public static NavLatLon fromLocation(Location location) {
        return new NavLatLon(location.getLatitude(), location.getLongitude());
    }

    public boolean isNorth() {
        // Zero and negative zero both count as north, so the equator prints N.
        return latitude >= 0;
    }

    public boolean isEast() {
        return longitude >= 0;
    }

    public int getLatitudeDegree() {
        // Rounds exactly as minuteMillis does so that a carry reaches the degrees: 45.99999999
        // gives round(2759999.9994) = 2760000, hence 46° with minute 0, never 45°60.000'.
        return (int) (Math.round(Math.abs(latitude) * 60000.0) / 60000);
    }

    public int getLatitudeMinute() {
        return minuteMillis(latitude) / 1000;
    }

    public int getLatitudeMinuteMillis() {
        return minuteMillis(latitude) % 1000;
    }

    public int getLongitudeDegree() {
        return (int) (Math.round(Math.abs(longitude) * 60000.0) / 60000);
    }

    public int getLongitudeMinute() {
        return minuteMillis(longitude) / 1000;
    }

    public int getLongitudeMinuteMillis() {
        return minuteMillis(longitude) % 1000;
    }

    /** The minutes past the whole degree in thousandths, rounded to the nearest thousandth: 45.5 gives 30000. */
    private static int minuteMillis(double angle) {
        double abs = Math.abs(angle);
        // 45.5 gives 2730000 thousandths of a minute, and the remainder 30000 splits in the
        // getters into minute 30 and thousandths 0.
        return (int) (Math.round(abs * 60000.0) % 60000);
    }

    /** Latitude and longitude separated by one space, each without inner spaces: 45°30.000'N 9°10.500'E. */
    @Override
    public String toString() {
        // Locale.US keeps ASCII digits whatever the device language; a latitude of -0.0001 prints
        // as 0°00.006'S.
        return String.format(Locale.US, "%d°%02d.%03d'%s %d°%02d.%03d'%s",
                getLatitudeDegree(), getLatitudeMinute(), getLatitudeMinuteMillis(), isNorth() ? "N" : "S",
                getLongitudeDegree(), getLongitudeMinute(), getLongitudeMinuteMillis(), isEast() ? "E" : "W");
    }
}
