/*
 * Items that are not routes always pass; for a route the test is waypoints.size() <= 250, so 250
 * waypoints pass and 251 fail.
 */
package it.brinotor.route.predicate;

import com.google.common.base.Predicate;

import it.brinotor.common.GeoItems;
import it.brinotor.common.RouteGeoItem;

/**
 * Keeps the routes a plotter can take: those with at most WAYPOINT_LIMIT waypoints.
 */
public class RouteWaypointCountLessOrEqualsLimit implements Predicate<GeoItems> {
    public static final int WAYPOINT_LIMIT = 250;

    @Override
    public boolean apply(GeoItems item) {
        return !(item instanceof RouteGeoItem) || ((RouteGeoItem) item).waypoints.size() <= WAYPOINT_LIMIT;
    }
}
