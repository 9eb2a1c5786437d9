/*
 * Adds the distance breakdown getters to TrackConsoleData; each reads the full form of one engine
 * key and shows "--" when it is missing.
 */
package it.brinotor.navconsole.data;

import it.brinotor.navconsole.TrackDataMap;

/** The distance dialog's values: the distance of the descents, ascents, on the flat and the total, under a title. */
public class DistanceConsoleData extends TrackConsoleData {
    private final String title;

    public DistanceConsoleData(TrackDataMap info, String title) {
        super(info);
        // The title is kept as given, null included.
        this.title = title;
    }

    public String dialogTitle() {
        return title;
    }

    public String getDescent() {
        return value("key_DescentsDistance");
    }

    public String getAscent() {
        return value("key_AscentsDistance");
    }

    public String getFlat() {
        return value("key_FlatDistance");
    }

    /**
     * Same key as the inherited getDistance, so both show the same text.
     */
    public String getTotal() {
        return value("key_Total_Distance");
    }
}
