/*
 * Drives the tablet route details header placed inside a given layout. Route events, console and
 * button visibility, and expand or collapse calls all funnel into refresh. refresh recomputes
 * whether the header shows from the current flags and RouteManager's state, and redraws the
 * header's from/to text. Download progress goes straight to the header. release detaches the
 * header from its parent.
 */
package it.brinotor.enm.routedetails;

import android.view.View;
import android.view.ViewGroup;

import it.brinotor.MainActivity;
import it.brinotor.enm.OnEasyViewChangeListener;
import it.brinotor.route.RouteManager;

import uv.models.SearchResult;

/**
 * Tablets show the route details in a panel beside the map: its header follows the route, shows
 * the download progress, and collapses while a balloon or the navigation console takes the place.
 */
public class AdvancedRouteDetailsHdController extends RouteDetailsController {
    public final View layout;
    public final MainActivity activity;
    public final RouteDetailsHeaderView headerView;
    public boolean expanded;
    public boolean balloonOpened;
    public boolean highlightStopped;

    public AdvancedRouteDetailsHdController(View layout, MainActivity activity, OnEasyViewChangeListener easyViewListener) {
        this.layout = layout;
        this.activity = activity;
        // The header starts hidden; refresh alone decides when it shows.
        headerView = new RouteDetailsHeaderView(activity);
        headerView.setVisibility(View.GONE);
        // The header is only added when the layout can hold children; otherwise it is built but
        // never shown.
        if (layout instanceof ViewGroup) {
            ((ViewGroup) layout).addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        refresh();
    }

    private void refresh() {
        // All four conditions must hold. An expanded panel still hides while the console is up,
        // while the map buttons are hidden, or while the route is not being edited.
        boolean show = expanded && buttonsVisible && !consoleVisible && RouteManager.routeStatus.isEditing();
        headerView.setVisibility(show ? View.VISIBLE : View.GONE);
        RouteDetailsHeaderView.updateHeader(headerView, RouteManager.route);
    }

    @Override
    public void onRouteUpdated(SearchResult route) {
        // A new or changed route reopens the panel and clears the balloon flag.
        expanded = true;
        balloonOpened = false;
        refresh();
    }

    @Override
    public void onRouteCleared() {
        expanded = false;
        refresh();
    }

    @Override
    public void close() {
        setExpanded(false);
    }

    @Override
    public void onMapTap() {
        balloonOpened = false;
    }

    @Override
    public void setConsoleVisible(boolean visible) {
        super.setConsoleVisible(visible);
        refresh();
    }

    @Override
    public void setButtonsVisible(boolean visible) {
        super.setButtonsVisible(visible);
        refresh();
    }

    @Override
    public void setDownloading(boolean downloading) {
        super.setDownloading(downloading);
        // The header also disables itself while downloading.
        headerView.setDownloading(downloading);
    }

    @Override
    public void onGpsFromRoute() {
        // Goes through the header's own controller instead of making a new one as the base class
        // does.
        headerView.controller.startFromGps();
    }

    @Override
    public void release() {
        super.release();
        // Only removes the header when it is still attached to a view group; a second call finds
        // no parent and does nothing.
        if (headerView.getParent() instanceof ViewGroup) ((ViewGroup) headerView.getParent()).removeView(headerView);
    }
}
