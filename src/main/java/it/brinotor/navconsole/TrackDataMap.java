/*
 * The engine fills the map through computeSummary, and callers then read it by key with getValue.
 * getValue picks one form of a value out of an embedded JSON object, or treats plain text as the
 * full form.
 */
package it.brinotor.navconsole;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import it.brinotor.track.NUserTrack;
import uv.middleware.UVMiddleware;

/**
 * The engine's details of a set of tracks, by key (key_Total_Distance, key_AvgSpeed, ...). A value
 * is either plain text or an object holding several forms of it ("full", "percentage", ...).
 */
public class TrackDataMap extends HashMap<String, String> {

    /** Fills the map with the details of the tracks taken together; false when the engine has none. */
    public boolean computeSummary(NUserTrack.UserTrackInfoType type, NUserTrack[] tracks) {
        // Cleared first so that keys of an earlier summary do not survive one with fewer details.
        clear();
        return UVMiddleware.getTrackInfo(type, tracks, this);
    }

    /** The given form of a value: plain text counts as its "full" form. Null when there is none. */
    public String getValue(String key, String kind) {
        String value = get(key);
        if (value == null) return null;
        // For {"full":"12.4 km","percentage":"40%"}, kind "percentage" gives "40%". A missing kind
        // or a JSON null gives null, and so does text that cannot be parsed or is not an object.
        if (value.startsWith("{")) {
            try {
                JsonObject object = JsonParser.parseString(value).getAsJsonObject();
                JsonElement form = object.get(kind);
                return form == null || form.isJsonNull() ? null : form.getAsString();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return "full".equals(kind) ? value : null;
    }
}
