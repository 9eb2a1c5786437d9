/*
 * Holds one route point from JSON. Its coordinate object is created up front, so
 * Route.loadWaypoints can set lat and lon on it directly.
 */
package uv.models;

/**
 * A waypoint of the engine's route (JSON): its position, label (its index as text), name, and the
 * kinds of its incoming and outgoing legs.
 */
public class RoutePoint {

    /** Position in degrees. */
    public static class Coordinate {
        public double lat;
        public double lon;
    }

    public Coordinate coordinate = new Coordinate();
    public String label = "";
    public String name = "";
    /**
     * The kinds of the incoming and outgoing legs, kept as int codes.
     */
    public int inLegStatus;
    public int outLegStatus;
    public boolean begin;
    public boolean end;

    public boolean isBegin() {
        return begin;
    }

    public boolean isEnd() {
        return end;
    }
}
