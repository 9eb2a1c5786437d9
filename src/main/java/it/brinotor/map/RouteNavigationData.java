/*
 * A plain data holder filled by create. The GPS bearing and speed come from the caller, and the
 * distances and times come from RouteManager's shared routeStatus, with distances converted from
 * meters into the unit chosen in settings. getEta turns the remaining time into a clock time at
 * the moment it is called.
 */
package it.brinotor.map;

import android.content.Context;

import it.brinotor.route.RouteManager;
import it.brinotor.settings.SettingsData;

import uv.models.RouteStatus;

/**
 * What the route console and its dialogs show while a route is navigated: the way left to the target
 * waypoint and to the end (in the user's distance unit, and in seconds), the boat's speed, course
 * and bearing, and the target waypoint (-1 is the end point). A value the engine has not given is null.
 */
public class RouteNavigationData {

    public Float lengthToWaypoint;
    public Float lengthToEnd;
    /** The settings' distance unit: 2 nautical, 3 statute, else metric. */
    public int lengthUnits;
    public Float timeToWaypoint;
    public Float timeToEnd;
    public Float bearing;
    public Float speed;
    public Float cog;
    public Integer waypointIndex;

    /** When the end is reached at the engine's estimate, in epoch milliseconds (now while unknown). */
    public long getEta() {
        long now = System.currentTimeMillis();
        // timeToEnd is in seconds: 90.5 gives now plus 90500 ms.
        return timeToEnd == null ? now : now + (long) (timeToEnd * 1000);
    }

    /** The engine's route figures with the GPS bearing and speed (already in the user's unit). */
    public static RouteNavigationData create(Context context, SettingsData settings, float bearing, float speed, int targetWPIndex) {
        RouteNavigationData data = new RouteNavigationData();
        data.lengthUnits = settings.getDistanceUnits();
        data.bearing = bearing;
        // The course over ground is set to the bearing given, so in data built here both always
        // match.
        data.cog = bearing;
        data.speed = speed;
        data.waypointIndex = targetWPIndex;
        // routeStatus and its navigationData must be set before create is called.
        RouteStatus.NavigationData engine = RouteManager.routeStatus.navigationData;
        // With unit 2 and 3704 m to the end, 3704 / 1852 gives 2.0 nautical miles; any unit other
        // than 2 or 3 divides by 1000.
        double metersPerUnit = data.lengthUnits == 2 ? 1852.0 : data.lengthUnits == 3 ? 1609.344 : 1000.0;
        data.lengthToWaypoint = (float) (engine.distanceToWaypoint / metersPerUnit);
        data.lengthToEnd = (float) (engine.distanceToEnd / metersPerUnit);
        data.timeToWaypoint = engine.timeToWaypoint;
        data.timeToEnd = engine.timeToEnd;
        return data;
    }
}
