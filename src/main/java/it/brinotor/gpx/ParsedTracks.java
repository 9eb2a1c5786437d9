/*
 * A Gson holder whose list is serialized under the key tracks; addTrack appends in order and keeps
 * duplicates.
 */
package it.brinotor.gpx;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParsedTracks {

    @SerializedName("tracks")
    ArrayList<ParsedItem> tracks = new ArrayList<>();

    public final void addTrack(ParsedItem item) {
        tracks.add(item);
    }
}
