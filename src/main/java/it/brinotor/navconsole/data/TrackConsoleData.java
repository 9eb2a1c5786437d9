/*
 * Wraps a TrackDataMap and reads the full form of a few keys for the console's time, speed and
 * distance fields.
 */
package it.brinotor.navconsole.data;

import it.brinotor.navconsole.TrackDataMap;

/**
 * The values of a track console page, read from the engine's details of the track (TrackDataMap).
 * A value the engine did not give reads "--".
 */
public class TrackConsoleData {
    public final TrackDataMap info;

    public TrackConsoleData(TrackDataMap info) {
        this.info = info;
    }

    protected final String value(String key) {
        // Only the "full" form is read; a missing key gives "--", and so does a value that holds
        // only other forms.
        String value = info.getValue(key, "full");
        return value != null ? value : "--";
    }

    public String getTime() {
        return value("key_TotalDuration");
    }

    public String getSpeed() {
        return value("key_AvgSpeed");
    }

    public String getDistance() {
        return value("key_Total_Distance");
    }
}
