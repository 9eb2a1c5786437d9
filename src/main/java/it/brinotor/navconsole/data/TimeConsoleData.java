/*
 * Adds the time breakdown getters to TrackConsoleData, each reading the full form of one engine
 * key, or "--" when the engine gave none.
 */
package it.brinotor.navconsole.data;

import it.brinotor.navconsole.TrackDataMap;

/** The time dialog's values: start, the time spent in descents, ascents, on the flat and stopped, and the total. */
public class TimeConsoleData extends TrackConsoleData {

    public TimeConsoleData(TrackDataMap info) {
        super(info);
    }

    public String dialogStart() {
        return value("key_StartDate");
    }

    public String getDecent() {
        return value("key_DescentsDuration");
    }

    public String dialogAscenet() {
        return value("key_AscentsDuration");
    }

    public String dialogFlat() {
        return value("key_FlatDuration");
    }

    public String dialogStop() {
        return value("key_StopDuration");
    }

    /**
     * Reads the same key as the inherited getTime, so both show the same text.
     */
    public String dialogTotal() {
        return value("key_TotalDuration");
    }
}
