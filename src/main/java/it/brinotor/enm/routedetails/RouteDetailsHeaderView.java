/*
 * A vertical header holding two labels and a progress bar. The labels show the names of the
 * route's first and last waypoints, and the bar is indeterminate and shown while downloading. Its
 * route actions go through the Controller interface, whose instance comes from RouteManager when
 * the header is built. updateHeader is static, so other classes can redraw a header they hold.
 */
package it.brinotor.enm.routedetails;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.route.RouteManager;

import uv.models.Route;
import uv.models.RoutePoint;

/**
 * The header of a route's details: where the route starts and ends, and a progress bar while its
 * legs download. Its actions go through a Controller.
 */
public class RouteDetailsHeaderView extends LinearLayout {

    /** The header's actions on the route. */
    public interface Controller {
        boolean isEnabled();

        void reverseRoute();

        void deleteFirstPoint();

        void startFromGps();

        void deleteLastPoint();

        void abort();
    }

    public final TextView fromView;
    public final TextView toView;
    public final ProgressBar progressBar;
    /**
     * Made when the header is built; callers may replace it, since the field is public.
     */
    public Controller controller = RouteManager.createDetailsController();

    public RouteDetailsHeaderView(Context context) {
        this(context, null);
    }

    public RouteDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fromView = new TextView(context);
        toView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Indeterminate because no download progress value is ever given, only on or off.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(fromView);
        addView(toView);
        addView(progressBar);
    }

    /** Shows the names of the route's first and last waypoints. */
    public static void updateHeader(RouteDetailsHeaderView headerView, Route route) {
        // A null header is ignored, so callers need not check.
        if (headerView == null) return;
        String from = "";
        String to = "";
        // An empty or null route blanks both labels, and a one-point route leaves "to" blank. For
        // example, points A, B, C show A as from and C as to.
        if (route != null && !route.waypoints.isEmpty()) {
            from = name(route.waypoints.get(0));
            to = route.waypoints.size() > 1 ? name(route.waypoints.get(route.waypoints.size() - 1)) : "";
        }
        headerView.fromView.setText(from);
        headerView.toView.setText(to);
    }

    private static String name(RoutePoint point) {
        // Falls back to the point's label when the name is null or empty.
        return point.name != null && !point.name.isEmpty() ? point.name : point.label;
    }

    public void setDownloading(boolean downloading) {
        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        // Disables the header while the progress bar shows, and enables it again when the download
        // ends.
        setEnabled(!downloading);
    }

    /** Starts navigating the route shown, when its controller allows it. */
    public void startNavigation() {
        Context context = getContext();
        // Starting needs both the controller's consent and a FragmentActivity context, which
        // RouteManager.startNavigation takes. Otherwise the call does nothing.
        if (controller.isEnabled() && context instanceof FragmentActivity) {
            RouteManager.startNavigation((FragmentActivity) context);
        }
    }
}
