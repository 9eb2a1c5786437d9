/*
 * Holds the engine's route with its points, legs and warnings, and maps routing types between the
 * engine's integer codes and their names. loadWaypoints replaces the points with those of a stored
 * route. It converts each WayPoint's map-unit position to degrees through NavManager and marks the
 * first and last point. RouteStatus uses RoutingType.fromString to read its type text.
 */
package uv.models;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import it.brinotor.common.WayPoint;
import it.brinotor.nativelib.NavManager;

import uv.models.route.WarningGroup;

/**
 * The engine's route (JSON): its waypoints and legs, totals and warnings.
 */
public class Route {

    /** The engine's routing types; the values are the engine's codes. */
    public enum RoutingType {
        Manual(0), Auto(1), Enhanced(2);

        private final int value;

        RoutingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this code; Manual for an unknown code. */
        public static RoutingType fromInteger(int value) {
            // Linear search over the three values: fromInteger(2) gives Enhanced, and
            // fromInteger(7) falls back to Manual.
            for (RoutingType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Manual;
        }

        /** The type with this name, ignoring case; Manual for null or an unknown name. */
        public static RoutingType fromString(String name) {
            for (RoutingType type : values()) {
                // equalsIgnoreCase returns false for null, so a null name also falls through to
                // Manual; "AUTO" gives Auto.
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return Manual;
        }
    }

    public String name = "";
    public List<RoutePoint> waypoints = new ArrayList<>();
    public List<RouteLeg> legs = new ArrayList<>();
    public List<WarningGroup> warningGroups = new ArrayList<>();
    public WarningMessage warningMessage;
    public int messagesWarningSize;
    /**
     * Both indexes start at -1, below any list index.
     */
    public int selectedWaypointIndex = -1;
    public int activeLeg = -1;
    public boolean manual;
    public boolean interacting;
    public float distance;
    public float eta;
    public float consumption;

    public int getPointCount() {
        // A waypoints field set to null counts as zero points.
        return waypoints == null ? 0 : waypoints.size();
    }

    public int getActiveLeg() {
        return activeLeg;
    }

    /** Takes the points of a stored route (its WayPoints, in map units) in order, the first as begin and the last as end. */
    public void loadWaypoints(Vector<?> stored) {
        // Builds a new list, so a caller still holding the old one keeps the old points.
        waypoints = new ArrayList<>();
        for (int i = 0; i < stored.size(); i++) {
            // Every element must be a WayPoint, or the cast throws ClassCastException.
            WayPoint wayPoint = (WayPoint) stored.get(i);
            Location location = NavManager.mMtoLatLong(wayPoint.getPosition());
            RoutePoint point = new RoutePoint();
            point.coordinate.lat = location.getLatitude();
            point.coordinate.lon = location.getLongitude();
            point.name = wayPoint.getName();
            // With one stored point, that point is both begin and end; with none, the list stays
            // empty.
            point.begin = i == 0;
            point.end = i == stored.size() - 1;
            waypoints.add(point);
        }
    }
}
