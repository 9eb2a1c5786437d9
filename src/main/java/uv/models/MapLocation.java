/*
 * Holds a map position from the engine: x and y in map units as floats, plus latitude and
 * longitude already given as text. All four are read through plain getters.
 */
package uv.models;

/**
 * A map position as the engine describes it: map units and the latitude and longitude as text
 * in the user's format.
 */
public class MapLocation {

    public float x;
    public float y;
    public String latStr;
    public String lonStr;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getLatStr() {
        return latStr;
    }

    public String getLonStr() {
        return lonStr;
    }
}
