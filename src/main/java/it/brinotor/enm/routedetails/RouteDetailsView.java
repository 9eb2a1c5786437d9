/*
 * Builds the full route details screen in code, top to bottom: the header container, the from/to
 * header, a Compose list of the route's cells filling the rest, then share and menu buttons.
 * refreshView is the one redraw path. It pushes the route name into the name field, the endpoints
 * into the header, and a fresh UI state from RouteDetailsGenerator into the list. While attached,
 * the view listens to unit and route changes, which call refreshView again. Renames go through
 * UVMiddleware.
 */
package it.brinotor.enm.routedetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.quickInfo.RouteNameInterface;
import it.brinotor.route.RouteManager;
import it.brinotor.route.datamodel.RouteDetailsGenerator;
import it.brinotor.route.presentation.RouteDetailsListKt;
import it.brinotor.route.interfaces.OnRouteChangeListener;
import it.brinotor.settings.SettingsData;
import it.brinotor.sharedata.ShareFlowMode;
import it.brinotor.singleAppMarineLakesHD.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import uv.middleware.UVMiddleware;
import uv.models.Route;
import uv.models.SearchResult;

/**
 * The details of a route: a container for the header fragment, the from/to header, the list of
 * waypoints, and the share and menu buttons. It follows the route and the unit settings while it
 * is on screen.
 */
public class RouteDetailsView extends LinearLayout implements SettingsData.OnUnitsChangedListener, OnRouteChangeListener {
    public final RouteNameInterface routeNameInterface;
    public final Function0<Unit> onMenu;
    public final RouteDetailsContainer container;
    public final RouteDetailsHeaderView headerView;
    /** The route's cells (waypoints, warnings, legs being calculated). */
    public final ComposeView waypointList;
    public final Button shareButton;
    public Route route;
    /** Dialogs shown over the details; the share flow waits while one shows. */
    public Dialog editDialog;
    public Dialog confirmDialog;

    public RouteDetailsView(RouteNameInterface routeNameInterface, Function0<Unit> onMenu, RouteDetailsContainer container, Route route, Activity activity) {
        // An activity, when given, is used as the context; otherwise the container's context is.
        // addWaypoint can finish the screen only when this context is an Activity.
        super(activity != null ? activity : container.getContext());
        this.routeNameInterface = routeNameInterface;
        this.onMenu = onMenu;
        this.container = container;
        // With no route passed in, RouteManager's current route is shown.
        this.route = route != null ? route : RouteManager.route;
        setOrientation(VERTICAL);
        Context context = getContext();
        FrameLayout headerContainer = new FrameLayout(context);
        headerContainer.setId(R.id.new_route_header_container);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView = new RouteDetailsHeaderView(context);
        addView(headerView);
        waypointList = new ComposeView(context);
        // Zero height with weight 1 makes the list take whatever space the other children leave.
        addView(waypointList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        shareButton = new Button(context);
        shareButton.setText(R.string.share);
        shareButton.setOnClickListener(v -> {
            if (this.container != null) this.container.onShareRequested(ShareFlowMode.SHARE);
        });
        addView(shareButton);
        Button menuButton = new Button(context);
        menuButton.setText(R.string.menu);
        menuButton.setOnClickListener(v -> this.onMenu.invoke());
        addView(menuButton);
        // Runs last, after all child views exist, since it writes into the header and the list.
        refreshView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners live only while the view is attached, so a detached view takes no updates and
        // does not stay registered.
        SettingsData.getInstance().addOnUnitsChangedListener(this);
        RouteManager.addRouteChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SettingsData.getInstance().removeOnUnitsChangedListener(this);
        RouteManager.removeRouteChangeListener(this);
        super.onDetachedFromWindow();
    }

    /** A route can be saved once it goes from one point to another. */
    public boolean canSave() {
        // Needs at least two points; an empty or one-point route cannot be saved.
        return route != null && route.getPointCount() > 1;
    }

    public void setFromToHeader(boolean visible) {
        headerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The route goes back to the map to be edited, where the next tap adds a waypoint. */
    public void addWaypoint() {
        // Enters edit mode before finishing the screen, so the map is already editing when it
        // comes back.
        RouteManager.beginRouteEdit();
        Context context = getContext();
        if (context instanceof Activity) ((Activity) context).finish();
    }

    /** Takes the name typed in the header; true when the route got a new name. */
    public boolean updateRouteName() {
        String name = routeNameInterface.getRouteName();
        // Rejects a null route, a null or empty name, and a name equal to the current one, so only
        // a real change is stored.
        if (route == null || name == null || name.isEmpty() || name.equals(route.name)) return false;
        route.name = name;
        UVMiddleware.setRouteName(name);
        return true;
    }

    public void setRoute(Route route) {
        this.route = route;
        refreshView();
    }

    public void setSearchResult(SearchResult result) {
        // The argument is not read; the view always takes RouteManager's current route.
        setRoute(RouteManager.route);
    }

    public void setShareButtonEnabled(boolean enabled) {
        shareButton.setEnabled(enabled);
    }

    /** Shows the route's name in the header and its cells in the list. */
    public void refreshView() {
        // An empty or null route name is not pushed, so it does not blank the field.
        if (route != null && route.name != null && !route.name.isEmpty()) {
            routeNameInterface.setRouteName(route.name);
        }
        RouteDetailsHeaderView.updateHeader(headerView, route);
        // The container's settings take priority, and the SettingsData singleton is used only
        // without a container.
        SettingsData settings = container != null ? container.getSettings() : SettingsData.getInstance();
        // A new UI state is built from the route on every refresh, so unit changes reach the list.
        RouteDetailsListKt.showRouteDetails(waypointList, new RouteDetailsGenerator(getContext(), route, settings).buildUiState());
    }

    @Override
    public void onUnitsChanged() {
        refreshView();
    }

    @Override
    public void onRouteUpdated(SearchResult result) {
        setSearchResult(result);
    }

    @Override
    public void onRouteCleared() {
        // The route field is kept; the view redraws with it as it is.
        refreshView();
    }
}
