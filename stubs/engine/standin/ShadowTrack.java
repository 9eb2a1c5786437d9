/*
 * Stand-in for the native side of galberio.navtrack.Track (the engine's track file reader in library
 * navnative, not rebuilt). It parses no track file: the segments of the file at a path are given
 * under "trackSegments:<path>" as a JSON array of {type (0 ascent, 1 descent, 2 flat, 3 stop),
 * distance (m), time (s), maxSpeed, avgSpeed (km/h), elevation (the height it climbs or drops, m)},
 * and are handed to TrackSegment the way the engine fills it.
 */
package engine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;

import galberio.navtrack.TrackSegment;

@Implements(className = "galberio.navtrack.Track")
public class ShadowTrack {

    private String path;

    /** Opens a file that exists or has segments given; creating always works. */
    @Implementation
    protected boolean createWithAppType(String filePath, boolean openTrack, int appType) {
        path = filePath;
        return filePath != null && (!openTrack || new File(filePath).exists() || segments() != null);
    }

    @Implementation
    protected int getSegmentCount() {
        JsonArray segments = segments();
        return segments == null ? 0 : segments.size();
    }

    @Implementation
    protected void loadTrackSegment(int index, TrackSegment trackSegment) throws Exception {
        JsonObject segment = segments().get(index).getAsJsonObject();
        Method fill = TrackSegment.class.getDeclaredMethod("fillSegmentDetails", double.class, long.class,
                double.class, double.class, double.class, int.class);
        fill.setAccessible(true);
        fill.invoke(trackSegment, number(segment, "distance"), (long) number(segment, "time"), number(segment, "maxSpeed"),
                number(segment, "avgSpeed"), number(segment, "elevation"), (int) number(segment, "type"));
    }

    private JsonArray segments() {
        String json = EngineState.get("trackSegments:" + path, null);
        return json == null ? null : JsonParser.parseString(json).getAsJsonArray();
    }

    private static double number(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsDouble() : 0;
    }
}
