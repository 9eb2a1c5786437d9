/*
 * Sets up the marker views of a route dialog. Either the end flag is shown, or the waypoint dot
 * and its label are. The label text is the label of the route point that the active leg leads to.
 */
package it.brinotor.enm;

import android.view.View;
import android.widget.TextView;

import it.brinotor.route.presentation.data.WPView;

import uv.models.Route;
import uv.models.RoutePoint;

/**
 * Shows the point a route dialog steers to: the end flag for the route's end, else the waypoint's
 * dot with its label.
 */
public class RoutePointUtils {

    public static void setupPointViews(TextView labelView, WPView waypointView, WPView endpointFlagView, Route route, boolean showEnd) {
        // Each view is optional; a null one is simply skipped. Only a missing label stops the
        // method, since the label text needs it.
        if (endpointFlagView != null) endpointFlagView.setVisibility(showEnd ? View.VISIBLE : View.GONE);
        if (waypointView != null) waypointView.setVisibility(showEnd ? View.GONE : View.VISIBLE);
        if (labelView == null) return;
        labelView.setVisibility(showEnd ? View.GONE : View.VISIBLE);
        // The active leg ends at the point steered to.
        int target = route != null ? route.getActiveLeg() + 1 : -1;
        // The bounds check also covers a null route: target is -1 there, so the short-circuit
        // never reads route. For example, active leg 2 on a 3-point route gives target 3, which is
        // out of range, so the label is empty.
        RoutePoint point = target > 0 && target < route.getPointCount() ? route.waypoints.get(target) : null;
        labelView.setText(point != null ? point.label : "");
    }
}
