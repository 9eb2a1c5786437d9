package uv.models;

import java.util.ArrayList;
import java.util.List;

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
    public int selectedWaypointIndex = -1;
    public int activeLeg = -1;
    public boolean manual;
    public boolean interacting;
    public float distance;
    public float eta;
    public float consumption;

    public int getPointCount() {
        return waypoints == null ? 0 : waypoints.size();
    }

    public int getActiveLeg() {
        return activeLeg;
    }
}
