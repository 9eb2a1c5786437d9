/*
 * The constructor adds a full-size DownloadMapView child and reaches its corners through
 * DownloadMapViewCallbacksImpl. setRootView binds the fragment and registers with RouteManager
 * once, and setRouteConsole adds a GPS listener. cleanup undoes both and drops every view
 * reference, so it belongs after setRootView whenever the fragment's view goes away. Route clears
 * and the mode-end events all funnel into setRouteEditingEnabled(false), which hides the edit
 * panel found under the root view. The tide panel's visibility and the view model's dataLoaded
 * flag are always switched together.
 */
package it.brinotor.map;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import it.brinotor.BrinotorApplication;
import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.TideCurrentViewModel;
import it.brinotor.common.NavGpsListener;
import it.brinotor.consoles.ConsoleSet;
import it.brinotor.enm.RouteNavigationConsoleView;
import it.brinotor.map.singleapp.DownloadMapView;
import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnRouteChangeListener;
import it.brinotor.route.interfaces.OnRouteModeChangedListener;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.wifish.WiFishController;
import uv.models.Route;
import uv.models.SearchResult;

/**
 * The layer the main view lays over the map: the chart download area (four pins), the route
 * console's margins and the speed label, the tide and current panel, and the state of sonar-chart
 * (LSC) editing. It follows route changes while the map fragment has its view.
 */
public class NOverlayView extends FrameLayout implements OnRouteChangeListener {

    /** The LSC edit in progress (0: none). */
    public static int lscEditMode = 0;

    /** The map fragment that shows this overlay. */
    public static class FragmentHolder {
        public MainMapFragment fragment;
    }

    /**
     * The holder is final and only its fragment field changes: setRootView fills it and cleanup
     * empties it.
     */
    public final FragmentHolder fragmentHolder = new FragmentHolder();
    /**
     * The view model is scoped to the activity through ViewModelProvider, so other users of that
     * activity's provider share the same instance.
     */
    public final TideCurrentViewModel tideCurrentViewModel;
    /**
     * This is the only source for getLlurpx and getLlurmm, and it wraps the downloadMapView built
     * in the constructor.
     */
    public final DownloadMapViewCallbacks downloadMapViewCallbacks;
    private final DownloadMapView downloadMapView;

    public boolean uiEnabled = true;
    public ConsoleSet consoleSet;
    public WiFishController wiFishController;
    public View tidePanel;
    /**
     * Guards RouteManager registration so that repeated setRootView calls add this view only once,
     * and cleanup removes it only when added.
     */
    public boolean listenersRegistered;
    public final OnRouteChangeListener routeChangeListener = this;
    /**
     * Cleared, reset and ended modes all end route editing; routing type, auto-routing and avoid
     * options are ignored here.
     */
    public final OnRouteModeChangedListener routeModeListener = new OnRouteModeChangedListener() {
        @Override
        public void onModeCleared() {
            setRouteEditingEnabled(false);
        }

        @Override
        public void onRoutingTypeChanged(Route.RoutingType type) {
        }

        @Override
        public void onAutoRoutingChanged(boolean state) {
        }

        @Override
        public void onRouteModeReset() {
            setRouteEditingEnabled(false);
        }

        @Override
        public void onAvoidHighwaysChanged(boolean state) {
        }

        @Override
        public void onAvoidTollsChanged(boolean state) {
        }

        @Override
        public void onAvoidFerriesChanged(boolean state) {
        }

        @Override
        public void onModeEnded() {
            setRouteEditingEnabled(false);
        }
    };

    private View rootView;
    private View speedLabel;
    private boolean forceHideSpeedLabel;
    private RouteNavigationConsoleView routeConsole;
    private UGCMoveVisibilityListener ugcMoveVisibilityListener;

    public NOverlayView(MainActivity activity) {
        super(activity);
        // The view model is fetched before anything else, because the field is final and must be
        // set in the constructor.
        tideCurrentViewModel = new ViewModelProvider(activity).get(TideCurrentViewModel.class);
        downloadMapView = new DownloadMapView(activity);
        // The download area stays hidden until showDownloadArea.
        downloadMapView.setVisibility(View.GONE);
        addView(downloadMapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The callbacks are built after the child view exists, because they wrap that instance.
        downloadMapViewCallbacks = new DownloadMapViewCallbacksImpl(downloadMapView);
    }

    /** Binds the overlay to the map fragment's root view and starts following route changes. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        Object context = getContext();
        // When the context is not a MainActivity, the fragment holder keeps whatever it held
        // before.
        if (context instanceof MainActivity) {
            fragmentHolder.fragment = ((MainActivity) context).mainMapFragment;
        }
        if (!listenersRegistered) {
            RouteManager.addRouteChangeListener(this);
            listenersRegistered = true;
        }
    }

    public void setConsoleSet(ConsoleSet consoleSet) {
        this.consoleSet = consoleSet;
    }

    /** While a route is navigated, each GPS fix updates the route console's data. */
    private final NavGpsListener navigationConsoleUpdater = new NavGpsListener() {
        @Override
        public void onLocationUpdate(Location loc) {
            // After cleanup routeConsole is null, so GPS fixes that still arrive are ignored here.
            if (routeConsole != null) {
                // The console's current visibility is passed along with the fix.
                RouteUtilitiesKt.updateNavigationConsole(getContext(), loc, routeConsole.getVisibility() == View.VISIBLE, routeConsole);
            }
        }

        @Override
        public void onGpsDisabled() {
        }

        @Override
        public void onGpsEnabled() {
        }
    };

    public void setRouteConsole(RouteNavigationConsoleView routeConsole) {
        this.routeConsole = routeConsole;
        // Without a nav location manager no GPS listener is added, so the console is set but gets
        // no fixes.
        if (routeConsole != null && BrinotorApplication.navLocationManager != null) {
            ListenerListOwner.addListener("NOverlayView", BrinotorApplication.navLocationManager.gpsListeners, navigationConsoleUpdater, "GPS");
        }
    }

    /** Keeps the route console's right data box the given distance above the bottom. */
    public void setRightENMBoxBottomMargin(int margin) {
        if (routeConsole == null) {
            return;
        }
        View box = routeConsole.getRightENMBoxBottom();
        if (box != null && box.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) box.getLayoutParams();
            // Layout params are reapplied only on a real change, because setLayoutParams requests
            // a new layout each time.
            if (lp.bottomMargin != margin) {
                lp.bottomMargin = margin;
                box.setLayoutParams(lp);
            }
        }
    }

    public void setSpeedLabel(View speedLabel) {
        this.speedLabel = speedLabel;
        updateSpeedLabel();
    }

    public void setForceHideSpeedLabel(boolean hide) {
        forceHideSpeedLabel = hide;
        updateSpeedLabel();
    }

    private void updateSpeedLabel() {
        if (speedLabel != null) {
            // The force-hide flag wins; both setters call this, so the order of setSpeedLabel and
            // setForceHideSpeedLabel does not matter.
            speedLabel.setVisibility(forceHideSpeedLabel ? View.GONE : View.VISIBLE);
        }
    }

    public void setUGCMoveVisibilityListener(UGCMoveVisibilityListener listener) {
        ugcMoveVisibilityListener = listener;
    }

    /** Route editing shows the edit panel; when it ends the panel goes. */
    public void setRouteEditingEnabled(boolean enabled) {
        // Only disabling has an effect here; enabling changes nothing in this view.
        if (!enabled) {
            hideEditPanel();
        }
    }

    public void hideEditPanel() {
        // The panel is looked up on each call, so this does nothing before setRootView or after
        // cleanup.
        if (rootView != null) {
            View editPanel = rootView.findViewById(it.brinotor.singleAppMarineLakesHD.R.id.edit_route_flex_container);
            if (editPanel != null) {
                editPanel.setVisibility(View.GONE);
            }
        }
    }

    public boolean isLocationPopupVisible() {
        return false;
    }

    public boolean isGpsPrecisionPopupVisible() {
        return false;
    }

    // Download area ---------------------------------------------------------------------------

    public void showDownloadArea() {
        downloadMapView.setVisibility(View.VISIBLE);
        // The pins are fitted once the view is visible, and then it is redrawn.
        downloadMapView.fitPinsToArea();
        downloadMapView.invalidate();
    }

    public boolean isDownloadAreaVisible() {
        return downloadMapView.getVisibility() == View.VISIBLE;
    }

    /** Hides the download area. */
    public void clearSelection() {
        // Any running animation is stopped before the view is hidden.
        downloadMapView.clearAnimation();
        downloadMapView.setVisibility(View.GONE);
    }

    /** The download area's lower-left and upper-right corners in view pixels. */
    public Point[] getLlurpx() {
        return downloadMapViewCallbacks.getDownloadSquarePixelPoints();
    }

    /** The download area's lower-left and upper-right corners in map (Mercator) units. */
    public MercatorPoint[] getLlurmm() {
        // Null corners become (0, 0): [p, null] returns [p, (0, 0)]. The array keeps its length,
        // so callers indexing [0] and [1] get non-null points.
        MercatorPoint[] points = downloadMapViewCallbacks.getDownloadSquareMercatorPoints();
        MercatorPoint[] out = new MercatorPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            out[i] = points[i] != null ? points[i] : new MercatorPoint(0, 0);
        }
        return out;
    }

    // Tide and current panel ------------------------------------------------------------------

    /** A tap closes an open tide panel; other taps are left to the map. */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Returning true consumes the tap, so the map does not also handle it.
        if (tidePanel != null && tidePanel.getVisibility() == View.VISIBLE) {
            hideTideCurrentPanel();
            return true;
        }
        return false;
    }

    public void showTideCurrentBalloon(int x, int y, String url, boolean isTide, boolean expanded) {
        showTideCurrentPanel(x, y, url, isTide, expanded);
    }

    public void showTideCurrentPanel(int x, int y, String url, boolean isTide, boolean expanded) {
        // The data flag is set even when no tide panel is attached yet.
        tideCurrentViewModel.setDataLoaded(true);
        if (tidePanel != null) {
            tidePanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideTideCurrentPanel() {
        tideCurrentViewModel.setDataLoaded(false);
        if (tidePanel != null) {
            tidePanel.setVisibility(View.GONE);
        }
    }

    // LSC editing ------------------------------------------------------------------------------

    /** The sonar-chart edit was cancelled: editing ends and its listeners are told. */
    public void onLscEditCancelled() {
        // The static mode is shared by every instance; it is reset before the listeners run, so
        // they read 0.
        lscEditMode = 0;
        LSCEditingUtilitiesKt.setEditingEnabled(false);
        // Listeners are told only after editing is disabled, so they see the new state.
        for (OnLSCEditModeChangeListener listener : LSCEditingUtilitiesKt.getListeners()) {
            listener.onEditModeChanged();
        }
    }

    // Routes -----------------------------------------------------------------------------------

    @Override
    public void onRouteUpdated(SearchResult route) {
        // consoleSet is null until setConsoleSet; the overlay is redrawn either way.
        if (consoleSet != null) {
            consoleSet.update();
        }
        invalidate();
    }

    @Override
    public void onRouteCleared() {
        // A cleared route also ends editing, which hides the edit panel.
        setRouteEditingEnabled(false);
        invalidate();
    }

    /** Stops following routes and lets go of the views of the fragment. */
    public void cleanup() {
        if (listenersRegistered) {
            RouteManager.removeRouteChangeListener(this);
            listenersRegistered = false;
        }
        // The GPS listener is removed even when setRouteConsole never added it.
        if (BrinotorApplication.navLocationManager != null) {
            ListenerListOwner.removeListener("NOverlayView", BrinotorApplication.navLocationManager.gpsListeners, navigationConsoleUpdater, "GPS");
        }
        // Dropping these references leaves the later calls as no-ops until the views are set
        // again.
        rootView = null;
        speedLabel = null;
        routeConsole = null;
        ugcMoveVisibilityListener = null;
        fragmentHolder.fragment = null;
    }
}
