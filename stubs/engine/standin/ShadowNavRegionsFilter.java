/*
 * Stand-in for the native region filter behind galberio.navnetwork.NavRegionsFilter (library
 * navnative, not rebuilt), used under Robolectric: no region package is loaded, so every region
 * query answers with an empty list. Other natives answer 0, false or null.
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
        return new Vector<>();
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
