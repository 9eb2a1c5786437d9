package it.brinotor.enm.routedetails;

import android.content.res.Configuration;
import android.os.Bundle;

import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnRouteChangeListener;

import uv.models.SearchResult;

/**
 * Shows the details of the route on the main map. Handsets show them in their own screen, so the
 * base class only follows the route; the tablet panel overrides what it shows.
 */
public abstract class RouteDetailsController implements OnRouteChangeListener {
    public boolean consoleVisible;
    public boolean buttonsVisible = true;
    public boolean downloading;

    @Override
    public void onRouteUpdated(SearchResult route) {
    }

    @Override
    public void onRouteCleared() {
    }

    public void handleBundle(Bundle bundle) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** The route starts from the GPS position. */
    public void onGpsFromRoute() {
        RouteManager.createDetailsController().startFromGps();
    }

    public void onMapTap() {
    }

    public void setConsoleVisible(boolean visible) {
        consoleVisible = visible;
    }

    public void setButtonsVisible(boolean visible) {
        buttonsVisible = visible;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void stopRoute() {
        RouteManager.disableRoute();
    }

    /** Stops following the route. */
    public void release() {
        RouteManager.removeRouteChangeListener(this);
    }
}
