/*
 * Stand-in for the native side of it.brinotor.nativelib.NavManager (the navigation core in library
 * navnative, not rebuilt), used under Robolectric: the conversions between degrees and map units
 * (spherical Mercator, the same as the map engine stand-in's) and between degrees and semicircles.
 * Other natives answer 0, false or null.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.NavManager")
public class ShadowNavManager {

    @Implementation
    protected static int[] latLongToMm(double latitude, double longitude) {
        return EngineState.toMapUnits(latitude, longitude);
    }

    @Implementation
    protected static double[] mMtoLatLong(int x, int y) {
        return EngineState.toDegrees(x, y);
    }

    @Implementation
    protected static double SemiCirclesToDegree(int semicircle) {
        return semicircle * (180.0 / 2147483648.0);
    }

    @Implementation
    protected static int SemiCirclesFromDegree(double degree) {
        return (int) Math.round(degree * (2147483648.0 / 180.0));
    }

    @Implementation
    protected static String getGeoCoreVersion() {
        return "stand-in";
    }
}
