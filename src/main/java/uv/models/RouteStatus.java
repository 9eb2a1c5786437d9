/*
 * Holds the engine's route state and, while navigating, the way left. A null state counts as
 * Disabled, so every query goes through getState rather than reading the field.
 */
package uv.models;

/**
 * The engine's route state (JSON): disabled, enabled, editing or navigating, the routing type,
 * whether the route layer is shown, whether maps for it are being downloaded and, while navigating,
 * the way left.
 */
public class RouteStatus {

    public enum State {
        Disabled, Enabled, Editing, Navigating
    }

    public State state;
    public String type;
    public boolean visible;
    public boolean downloading;
    /** While navigating: the target waypoint and the way left to it and to the end. */
    public NavigationData navigationData = new NavigationData();

    public static class NavigationData {
        /** -1 is the end point. */
        public int targetWPIndex = -1;
        /** Meters. */
        public double distanceToWaypoint;
        public double distanceToEnd;
        /** Seconds. */
        public float timeToWaypoint;
        public float timeToEnd;
    }

    /** A status the engine has not filled counts as disabled. */
    public State getState() {
        // Example: {visible: true} with no state gives Disabled, so isEnabled is false.
        return state == null ? State.Disabled : state;
    }

    public boolean isDisabled() {
        return getState() == State.Disabled;
    }

    public boolean isEnabled() {
        // Any state other than Disabled counts as enabled, including Editing and Navigating.
        return !isDisabled();
    }

    public boolean isEditing() {
        return getState() == State.Editing;
    }

    public boolean isNavigating() {
        return getState() == State.Navigating;
    }

    public boolean isAuto() {
        // type is free text. "auto" matches regardless of case, while null or unknown text maps to
        // Manual and so is not Auto.
        return Route.RoutingType.fromString(type) == Route.RoutingType.Auto;
    }
}
