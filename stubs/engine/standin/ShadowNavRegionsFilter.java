/*
 * Stand-in for the native region filter behind galberio.navnetwork.NavRegionsFilter (library
 * navnative, not rebuilt), used under Robolectric: no region package is loaded, so every region
 * query answers with an empty list, except the regions sorted by distance: those are the regions
 * whose centres a test gives under EngineState "region_centres" ({"CODE": [x, y], ..} in map units),
 * nearest first. Other natives answer 0, false or null.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Vector;

import it.brinotor.utils.MercatorPoint;
import it.brinotor.utils.MercatorRect;

@Implements(className = "galberio.navnetwork.NavRegionsFilter")
public class ShadowNavRegionsFilter {

    @Implementation
    protected Vector<String> getRegionsListSortedByDistance(float x, float y) {
        Vector<String> regions = new Vector<>();
        com.google.gson.JsonObject centres = com.google.gson.JsonParser.parseString(
                EngineState.get("region_centres", "{}")).getAsJsonObject();
        regions.addAll(centres.keySet());
        regions.sort(java.util.Comparator.comparingDouble(code -> {
            com.google.gson.JsonArray c = centres.getAsJsonArray(code);
            return Math.hypot(c.get(0).getAsDouble() - x, c.get(1).getAsDouble() - y);
        }));
        return regions;
    }

    @Implementation
    protected Vector<String> getRegionListForPoint(MercatorPoint point, int mask) {
        return new Vector<>();
    }

    @Implementation
    protected Vector<String> getRegionListForRect(MercatorRect rect, int mask) {
        return new Vector<>();
    }

    /** No region package is loaded, so the first bundle names no region. */
    @Implementation
    protected String getRegionCodesForOldBundle() {
        return "";
    }
}
