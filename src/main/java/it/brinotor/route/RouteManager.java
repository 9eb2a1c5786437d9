/*
 * Holds the process-wide route state in static fields and connects the app's UI to the routing
 * middleware. A watcher callback receives JSON status, route and search messages and decodes them
 * with Gson into routeStatus, route and lastSearchResult. It turns status transitions into
 * RouteState notifications for mode listeners and passes new routes and search results to change
 * listeners. UI-facing methods such as enableRouteMode, createRoute, loadRoute, startNavigation
 * and endEditing drive the middleware, and file, database and saved-map-data work runs on one
 * background thread in the order it was queued. The watcher is registered the first time
 * enableRouteMode or createRoute runs.
 */
package it.brinotor.route;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import it.brinotor.MainMapFragment;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.application.MapConsole;
import it.brinotor.background.BackgroundGpsManager;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoItems;
import it.brinotor.common.GpxSerializeable;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.Utils;
import it.brinotor.enm.routedetails.RouteDetailsHeaderView;
import it.brinotor.firebase.analytics.Event;
import it.brinotor.map.MapType;
import it.brinotor.map.SavedData;
import it.brinotor.nativelib.NavManager;
import it.brinotor.route.interfaces.OnRouteChangeListener;
import it.brinotor.route.interfaces.OnRouteModeChangedListener;
import it.brinotor.settings.SettingsData;
import it.brinotor.sharedata.ShareUpdateController;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;
import it.brinotor.uds.GpxParser;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;

import java.io.IOException;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;


import uv.middleware.UVMiddleware;
import uv.models.Route;
import uv.models.RouteLeg;
import uv.models.RoutePoint;
import uv.models.RouteStatus;
import uv.models.SearchResult;

public class RouteManager {
    /**
     * One Gson instance decodes every watcher message into RouteStatus, Route or SearchResult.
     */
    public static final Gson gson = new Gson();

    /**
     * Last waypoint a middleware search was issued for. searchAtLastWaypoint compares its exact
     * lat and lon with the current last waypoint to decide whether lastSearchResult can be reused.
     * It is cleared when the route is disabled or resumed.
     */
    public static RoutePoint searchPoint = null;
    /**
     * Distance units in effect when the search at searchPoint was issued; -1 until the first
     * search. Because it is part of the same-point test, changing units forces a new search even
     * at an unchanged waypoint.
     */
    public static int searchDistanceUnits = -1;


    /**
     * Set to true by enableRouteMode and back to false by loadRoute.
     */
    public static boolean routeCreating = false;
    /**
     * True when route mode is enabled with Auto routing, or when a loaded route's GPX parses as
     * automatic. It falls back to false when that GPX cannot be parsed.
     */
    public static boolean routeAutomatic = false;

    /**
     * Map type that was shown before an automatic route entered editing and the map was switched
     * to NAV. It is restored and cleared when editing ends, and stays null when no switch
     * happened.
     */
    public static MapType previousMapType = null;
    /**
     * Executor backed by a single thread named RouteExecutor, so queued tasks run one at a time in
     * submission order. endEditing relies on this: the GPX read queued by saveRouteToFile runs
     * before the cancel and disable tasks queued after it.
     */
    public static final ExecutorService routeExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("RouteExecutor");
            return t;
        }
    });

    @Deprecated
    public enum RouteMode {NONE, NAVIGATING, EDITING}
    /**
     * Events handled by dispatchRouteState. VISIBLE, GONE, ENABLE_NAVIGATION, NAVIGATING,
     * DISABLE_NAVIGATION, ENABLE_EDIT and DISABLE_EDIT each send one specific change. NONE, ENABLE
     * and DISABLE fall to the default branch, which replays the whole current routeStatus.
     */
    public enum RouteState {NONE, ENABLE, DISABLE, VISIBLE, GONE, ENABLE_NAVIGATION, NAVIGATING, DISABLE_NAVIGATION, ENABLE_EDIT, DISABLE_EDIT}

    /**
     * Latest route decoded from a ROUTE data message; each new message replaces the whole object.
     */
    public static Route route = new Route();
    /**
     * Latest status decoded from a ROUTE status message. The previous value is kept only for the
     * length of onStatusChanged so that transitions can be detected.
     */
    public static RouteStatus routeStatus = new RouteStatus();

    /**
     * Database id of the current route, or -1 when none is known. saveRouteToFile and loadRoute
     * set it, route creation and disabling reset it, and it is the key mirrored into SavedData and
     * used by deleteRoute.
     */
    public static int routeId = -1;

    /**
     * Shared routing settings object; the static initializer at the end of the class sets enabled
     * to false.
     */
    public final static RoutingSettings routingSettings = new RoutingSettings();

    public static RoutingSettings getSettings() {
        return routingSettings;
    }

    /**
     * Keeps routeWatcher from being added to the Watcher more than once. enableRouteMode and
     * createRoute set it, and nothing here clears it.
     */
    public static boolean watcherRegistered = false;

    /**
     * Most recent finished search result. It is replayed to change listeners when a search would
     * repeat at the same point with the same units.
     */
    public static SearchResult lastSearchResult = null;

    /**
     * Watcher callback that turns middleware messages into the static state. It keeps the last raw
     * status and route strings so that a message identical to the previous one, compared ignoring
     * case, is dropped before parsing.
     */
    public static final Watcher.WatcherInterface routeWatcher = new Watcher.WatcherInterface() {

        private String lastStatusData;
        private String lastRouteData;

        @Override
        public void onStatusChanged(Watcher.Modules module, String statusData) {
            if (module == Watcher.Modules.ROUTE) {
                if (lastStatusData != null && lastStatusData.equalsIgnoreCase(statusData)) {
                    GRMNLog.Companion.debug("RouteManager", "same status message");
                    return;
                }
                // Messages containing "downloaded" return before lastStatusData is updated, so
                // they do not affect duplicate detection for the next real status.
                if (statusData != null && statusData.contains("downloaded")) {
                    GRMNLog.Companion.debug("RouteManager", "download message");
                    return;
                }
                // Recorded before decoding, so a repeat of a message that decodes to null is also
                // skipped.
                lastStatusData = statusData;
                RouteStatus newStatus = gson.fromJson(statusData, RouteStatus.class);
                if (newStatus != null) {
                    GRMNLog.Companion.debug("RouteManager", "Setting Status");
                    // routeStatus is replaced before any notification because the default branch
                    // of dispatchRouteState reads it. The local status keeps the old value for the
                    // comparisons below.
                    RouteStatus status = routeStatus;
                    routeStatus = newStatus;
                    // Editing, navigation and enabled transitions are checked only when the state
                    // value differs. Visibility and the NAVIGATING notification below are checked
                    // for every decoded status.
                    if (status.getState() != newStatus.getState()) {
                        if (!status.isEditing() && newStatus.isEditing()) {
                            notifyRouteState(RouteState.ENABLE_EDIT);
                            // Example: an automatic route starts editing while another map type is
                            // selected. That type is saved in previousMapType and the map switches
                            // to NAV. At DISABLE_EDIT the saved type is restored.
                            if (routeStatus.isAuto() && SettingsData.getInstance().getSelectedMap() != MapType.NAV) {
                                previousMapType = SettingsData.getInstance().getSelectedMap();
                                SettingsData.getInstance().setSelectedMap(MapType.NAV);
                            }
                        } else if (status.isEditing() && !newStatus.isEditing()) {
                            notifyRouteState(RouteState.DISABLE_EDIT);
                            if (previousMapType != null) {
                                SettingsData.getInstance().setSelectedMap(previousMapType);
                                previousMapType = null;
                            }
                        }
                        if (!status.isNavigating() && newStatus.isNavigating()) {
                            notifyRouteState(RouteState.ENABLE_NAVIGATION);
                        } else if (status.isNavigating() && !newStatus.isNavigating()) {
                            notifyRouteState(RouteState.DISABLE_NAVIGATION);
                        }
                        if (status.isDisabled() && newStatus.isEnabled()) {
                            notifyRouteState(RouteState.ENABLE);
                        } else if (status.isEnabled() && newStatus.isDisabled()) {
                            // On disable, searchPoint and routeId are cleared before listeners are
                            // notified. The queued task then writes -1 into the saved map data
                            // when that data holds a different id.
                            searchPoint = null;
                            routeId = -1;
                            notifyRouteState(RouteState.DISABLE);
                            routeExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // routeId is read when the task runs on the executor, not when
                                    // it is queued, so it stores whatever id is current by then.
                                    SavedData s = new SavedData();
                                    if (s.loaded && s.routeId != routeId) {
                                        s.routeId = routeId;
                                        s.save();
                                        GRMNLog.Companion.info("RouteManager", String.format("Route %d added to map data file.", s.routeId));
                                    }
                                }
                            });
                        }
                        // Runs on every state change: the background GPS service for route
                        // navigation is started when the new status is navigating and stopped
                        // otherwise.
                        if (newStatus.isNavigating()) {
                            BrinotorApplication.instance.getBackgroundGpsManager().updateService(BackgroundGpsManager.ServiceType.RouteNavigation, BackgroundGpsManager.Action.Start);
                        } else {
                            BrinotorApplication.instance.getBackgroundGpsManager().updateService(BackgroundGpsManager.ServiceType.RouteNavigation, BackgroundGpsManager.Action.Stop);
                        }
                    }
                    if (status.visible != newStatus.visible) {
                        if (newStatus.visible) {
                            notifyRouteState(RouteState.VISIBLE);
                        } else {
                            notifyRouteState(RouteState.GONE);
                        }
                    }
                    // NAVIGATING is sent for every navigating status, not only on the transition,
                    // so mode listeners receive onModeEnded repeatedly while navigation lasts.
                    if (newStatus.isNavigating()) {
                        notifyRouteState(RouteState.NAVIGATING);
                    }
                }
            }
        }

        @Override
        public void onDataChanged(Watcher.Modules module, String data) {
            // Any exception from either branch is caught and logged with the raw message, so it
            // does not propagate back into the Watcher.
            try {
                switch (module) {
                    case SEARCH: {
                        // Search messages are ignored while route mode is disabled.
                        if (routeStatus.isDisabled()) return;
                        SearchResult result = null;

                            try {
                                result = gson.fromJson(data, SearchResult.class);
                            } catch (Exception e) {
                                GRMNLog.Companion.exception("RouteManager", e, "Exception parsing data:" + e.toString());
                                return;
                            }
                            // Progress messages with status "starting" or "running" are dropped,
                            // so only finished results go further.
                            if (result != null && "starting".equalsIgnoreCase(result.status)) {
                                GRMNLog.Companion.debug("RouteManager", "Ignoring message");
                                return;
                            }
                            if (result == null) return;

                            if (result.status != null && result.status.equalsIgnoreCase("running")) {
                                return;
                            }

                            // Only results whose items list is null are forwarded.
                            // lastSearchResult is assigned inside the loop, so it stays unchanged
                            // when no change listeners are registered.
                            if (result.items == null) {
                                for (OnRouteChangeListener l : changeListeners) {
                                    l.onRouteUpdated(result);
                                    lastSearchResult = result;
                                }
                            }
                    }
                    break;
                    case ROUTE: {
                        // The same duplicate check as for status messages, using the last raw
                        // route string.
                        if (lastRouteData != null && lastRouteData.equalsIgnoreCase(data)) {
                            GRMNLog.Companion.debug("RouteManager", "same message");
                            return;
                        }
                        lastRouteData = data;
                        Route newRoute = gson.fromJson(data, Route.class);
                        if (newRoute != null) {
                            // routeChanged is cleared before the search below, because
                            // searchAtLastWaypoint does nothing while it is set.
                            routeChanged.set(false);
                            route = newRoute;

                            // Mirrors the current routeId into the saved map data on the executor,
                            // as after every route update.
                            routeExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    SavedData s = new SavedData();
                                    if (s.loaded && s.routeId != routeId) {
                                        s.routeId = routeId;
                                        s.save();
                                        GRMNLog.Companion.info("RouteManager", String.format("Route %d added to map data file.", s.routeId));
                                    }
                                }
                            });


                            // Each change listener gets onRouteCleared for a new route; the
                            // matching onRouteUpdated arrives later from a search result.
                            for (OnRouteChangeListener l : changeListeners) {
                                l.onRouteCleared();
                            }
                            // search again only when the user is not interacting with the route
                            if (!route.interacting) {
                                searchAtLastWaypoint(route);
                            }
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                GRMNLog.Companion.exception("RouteManager", e, "Exception processing data:" + data);
            }
        }
    };

    /**
     * Starts a middleware search at the route's last waypoint or replays the cached result.
     * Nothing happens while routeChanged is set or when the route has fewer than two waypoints:
     * with one waypoint lastIndex is 0, so the guard fails. "Same point" means exactly equal lat
     * and lon together with unchanged distance units.
     */
    public static void searchAtLastWaypoint(Route route) {
        if (!routeChanged.get()) {
            int lastIndex = route.waypoints.size() - 1;
            if (lastIndex>=1) {
                RoutePoint p = route.waypoints.get(lastIndex);

                boolean samePoint = false;
                if (searchPoint != null) {
                    if (searchPoint.coordinate.lat == p.coordinate.lat && searchPoint.coordinate.lon == p.coordinate.lon && searchDistanceUnits == SettingsData.getInstance().getDistanceUnits())
                        samePoint = true;
                }
                if (lastSearchResult != null && samePoint) {
                    // The cached result is replayed on the main thread, and no new middleware
                    // search is started.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnRouteChangeListener l : changeListeners) {
                                l.onRouteUpdated(lastSearchResult);
                            }
                        }
                    });
                    return;
                }
                // A different point invalidates the cache. A same point with no cached result
                // falls through and searches again.
                if (!samePoint)
                    lastSearchResult = null;
                // Any running search is aborted before the new one. The units are recorded now so
                // the next call can compare them.
                UVMiddleware.abortSearch();
                searchDistanceUnits = SettingsData.getInstance().getDistanceUnits();
                // The search takes the two values returned by NavManager.latLongToMm, not degrees.
                int[] mm = NavManager.latLongToMm(p.coordinate.lat, p.coordinate.lon);
                UVMiddleware.searchAtPoint(mm[0], mm[1]);
                searchPoint = p;
            }
        }
    }

    /**
     * Enters route mode: sets the creation flags, registers the watcher once, and gives the
     * middleware a generated name and a new uuid before enabling the mode. Resetting routeId to -1
     * keeps the next save from reusing the previous route's database id.
     */
    public static void enableRouteMode(Route.RoutingType type) {
        routeCreating = true;
        routeAutomatic = (type == Route.RoutingType.Auto);
        if (!watcherRegistered) {
            Watcher.getInstance().addListener(routeWatcher);
            watcherRegistered = true;
        }
        routeId = -1;
        UVMiddleware.setRouteName(DBUtils.generateItemName(BrinotorApplication.getContext(), 2));
        UVMiddleware.setRouteUuid(GeoItems.generateUuid());
        UVMiddleware.enableRouteMode(type.getValue());
    }

    public static void setRoutingType(Route.RoutingType type) {
        UVMiddleware.setRoutingType(type.getValue());
    }

    /**
     * Cleared whenever a new route arrives from the watcher. While it is true,
     * searchAtLastWaypoint does nothing.
     */
    public static final AtomicBoolean routeChanged = new AtomicBoolean(false);

    public static boolean routeFlag = false;

    /**
     * Copies the middleware's begin and end names into the item's extras. Null becomes "", so both
     * extras are always present.
     */
    public static void putRouteNames(final RouteGeoItem item) {
        final String beginName = UVMiddleware.getRouteBeginName();
        item.putExtra("beginName", beginName != null ? beginName : "");
        final String endName = UVMiddleware.getRouteEndName();
        item.putExtra("endName", endName != null ? endName : "");
    }

    /**
     * Starts a route toward the given position using the middleware's current routing type. Auto
     * is sent as Auto, any other type is sent as Enhanced and logged as "manual". Like
     * enableRouteMode, it then resets routeId and assigns a fresh name and uuid, after boatTo has
     * been called.
     */
    public static void createRoute(float latitude, float longitude) {
        if (!watcherRegistered) {
            Watcher.getInstance().addListener(routeWatcher);
            watcherRegistered = true;
        }
        String type;
        if (Route.RoutingType.fromInteger(UVMiddleware.getRoutingType()) == Route.RoutingType.Auto) {
            UVMiddleware.boatTo(latitude, longitude, Route.RoutingType.Auto.getValue());
            type = "automatic";
        } else {
            UVMiddleware.boatTo(latitude, longitude, Route.RoutingType.Enhanced.getValue());
            type = "manual";
        }
        logRouteEvent("route_create", type);
        routeId = -1;
        UVMiddleware.setRouteName(DBUtils.generateItemName(BrinotorApplication.getContext(), 2));
        UVMiddleware.setRouteUuid(GeoItems.generateUuid());
    }

    /**
     * Copy-on-write list, so the watcher thread and the main thread can iterate it while listeners
     * are added or removed; each loop walks a snapshot.
     */
    public static final CopyOnWriteArrayList<OnRouteChangeListener> changeListeners = new CopyOnWriteArrayList<OnRouteChangeListener>();

    /**
     * ListenerListOwner returns false when it does not add the listener, and then no callback is
     * posted. Otherwise the new listener alone gets onRouteCleared on the main thread, but only if
     * it is still registered when the post runs.
     */
    public static void addRouteChangeListener(final OnRouteChangeListener listener) {
        if (!ListenerListOwner.addListener("RouteManager", changeListeners, listener, "CHANGE")) {
            return;
        }
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // notify the newly added listener once
                List<OnRouteChangeListener> list;
                synchronized (changeListeners) {
                    if (changeListeners.contains(listener))
                        list = Arrays.asList(listener);
                    else
                        list = null;
                    if (list != null) {
                        for (OnRouteChangeListener l : list) {
                            l.onRouteCleared();
                        }
                    }
                }
            }
        });
    }

    public static void removeRouteChangeListener(final OnRouteChangeListener listener) {
        ListenerListOwner.removeListener("RouteManager", changeListeners, listener, "CHANGE");
    }

    /**
     * Listeners that receive RouteState changes through dispatchRouteState.
     */
    public static final CopyOnWriteArrayList<OnRouteModeChangedListener> modeListeners = new CopyOnWriteArrayList<OnRouteModeChangedListener>();

    /**
     * When the listener is added, the full current state is replayed to it alone by dispatching
     * NONE on the main thread, provided it is still registered by then.
     */
    public static void addRouteModeListener(final OnRouteModeChangedListener listener) {
        if (!ListenerListOwner.addListener("RouteManager", modeListeners, listener, "MODE")) {
            return;
        }
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // send the current route state to the newly added listener
                List<OnRouteModeChangedListener> list;
                synchronized (modeListeners) {
                    if (modeListeners.contains(listener))
                        list = Arrays.asList(listener);
                    else
                        list = null;
                    if (list != null) {
                        dispatchRouteState(list, RouteState.NONE);
                    }
                }
            }
        });
    }


    /**
     * Sends to every mode listener on the calling thread, which for watcher transitions is the
     * Watcher's thread.
     */
    public static void notifyRouteState(RouteState newState) {
        dispatchRouteState(modeListeners, newState);
    }

    /**
     * Maps a RouteState onto listener callbacks. Each listener is handled in turn, and every
     * callback's boolean argument is the result of Utils.isRoutingUnlocked, computed once per
     * dispatch.
     */
    public static void dispatchRouteState(final List<OnRouteModeChangedListener> listeners, RouteState newState) {
        boolean isAutomatic = Utils.isRoutingUnlocked();
        for (OnRouteModeChangedListener listener : listeners) {
            switch (newState) {
                case VISIBLE: {
                    listener.onRouteModeReset();
                    break;
                }
                case GONE: {
                    listener.onRouteModeReset();
                    break;
                }
                // Each state with its own case sends a fixed set of calls: ENABLE_NAVIGATION sends
                // onAvoidTollsChanged then onModeEnded, DISABLE_NAVIGATION sends
                // onAvoidHighwaysChanged, ENABLE_EDIT sends onAutoRoutingChanged and DISABLE_EDIT
                // sends onAvoidFerriesChanged.
                case ENABLE_NAVIGATION: {
                    listener.onAvoidTollsChanged(isAutomatic);
                    listener.onModeEnded();
                    break;
                }
                case NAVIGATING: {
                    listener.onModeEnded();
                    break;
                }
                case DISABLE_NAVIGATION: {
                    listener.onAvoidHighwaysChanged(isAutomatic);
                    break;
                }
                case ENABLE_EDIT: {
                    listener.onAutoRoutingChanged(isAutomatic);
                    // The editing flag is also published to the tide-correction coordinator with
                    // postValue, so this works from a non-main thread.
                    TideCorrectionUICoordinator.getInstance().routeEditing.postValue(true);
                    break;
                }
                case DISABLE_EDIT: {
                    listener.onAvoidFerriesChanged(isAutomatic);
                    TideCorrectionUICoordinator.getInstance().routeEditing.postValue(false);
                    break;
                }
                // Rebuilds the whole state from routeStatus in a fixed order: enabled or disabled,
                // then visibility, then editing, then navigation, using the same callbacks as the
                // single-change cases.
                default: {
                    if (routeStatus.isDisabled()) {
                        listener.onModeCleared();
                    } else {
                        // When the route is enabled, the listener gets the routing type parsed
                        // from routeStatus.type.
                        listener.onRoutingTypeChanged(Route.RoutingType.fromString(routeStatus.type));
                    }
                    if (routeStatus.visible) {
                        listener.onRouteModeReset();
                    } else {
                        listener.onRouteModeReset();
                    }
                    if (routeStatus.isEditing()) {
                        listener.onAutoRoutingChanged(isAutomatic);
                        TideCorrectionUICoordinator.getInstance().routeEditing.postValue(true);
                    } else {
                        listener.onAvoidFerriesChanged(isAutomatic);
                        TideCorrectionUICoordinator.getInstance().routeEditing.postValue(false);
                    }
                    if (routeStatus.isNavigating()) {
                        // When navigating, the navigation calls are sent only while
                        // Constants.ready is false. When not navigating, onAvoidHighwaysChanged is
                        // always sent.
                        if (!Constants.ready) {
                            listener.onAvoidTollsChanged(isAutomatic);
                            listener.onModeEnded();
                        }
                    } else {
                        listener.onAvoidHighwaysChanged(isAutomatic);
                    }
                    break;
                }
            }
        }
    }

    public static void removeRouteModeListener(final OnRouteModeChangedListener listener) {
        ListenerListOwner.removeListener("RouteManager", modeListeners, listener, "MODE");
    }

    /**
     * Builds a controller that passes route-header actions straight to the middleware. isEnabled
     * is false while routeStatus reports downloading.
     */
    public static RouteDetailsHeaderView.Controller createDetailsController() {
        return new RouteDetailsHeaderView.Controller() {

            @Override
            public boolean isEnabled() {
                return !routeStatus.downloading;
            }

            @Override
            public void reverseRoute() {
                UVMiddleware.reverseRoute();
            }

            @Override
            public void deleteFirstPoint() {
                // Index 0 is the first point of the route.
                UVMiddleware.deleteRoutePoint(0);
            }

            @Override
            public void startFromGps() {
                UVMiddleware.startRouteFromGPS();
            }

            @Override
            public void deleteLastPoint() {
                UVMiddleware.deleteLastRoutePoint();
            }

            @Override
            public void abort() {
                // Cancels every leg that is still calculating, passing the leg's position in
                // route.legs. For example, if the legs are [done, calculating, calculating],
                // indexes 1 and 2 are cancelled.
                if (route != null && route.legs != null) {
                    int legIndex = 0;
                    for (final RouteLeg leg : route.legs) {
                        if (leg.isCalculating()) {
                            UVMiddleware.cancelLegCalculation(legIndex);
                        }
                        legIndex++;
                    }
                }
            }
        };
    }

    /**
     * When routing is unlocked, starts navigation and refreshes the share with the routeId as it
     * is now; the queued save may change routeId later. Otherwise shows a purchase invitation
     * whose feature matches the middleware's routing type.
     */
    public static void startNavigation(final FragmentActivity activity) {
        if (Utils.isRoutingUnlocked()) {
            String type = Route.RoutingType.fromInteger(UVMiddleware.getRoutingType()) == Route.RoutingType.Auto ? "automatic" : "manual";
            logRouteEvent("route_navigation_start", type);
            // With a single waypoint the route first starts from the GPS position.
            if (route.waypoints.size() == 1) {
                UVMiddleware.startRouteFromGPS();
            }
            BrinotorApplication.instance.getChangeNotifier().notifyChanged();
            // The save is only queued here; startNavigationMode queues its middleware call after
            // it on the same executor.
            saveRouteToFile();
            startNavigationMode();
            ShareUpdateController shareUpdateController = (BrinotorApplication.instance.shareUpdateControllerLazy.getValue());
            shareUpdateController.refreshShare(routeId, activity, false, null);
        } else {
            BrinotorApplication.getEventLogger().trackEvent("RouteAutomatic");
            Event.PremiumFeature feature;
            if (Route.RoutingType.fromInteger(UVMiddleware.getRoutingType()) == Route.RoutingType.Auto) {
                feature = Event.PremiumFeature.AUTOMATIC_ROUTE;
            }else{
                feature = Event.PremiumFeature.MANUAL_ROUTE;
            }
            InvitationToPurchaseDialogFragment.Companion.show(activity.getSupportFragmentManager(), feature);
        }
    }

    /**
     * Logs an analytics event with the routing type stored under the key "type".
     */
    public static void logRouteEvent(String event, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        BrinotorApplication.getEventLogger().logEvent(event , bundle);
    }

    /**
     * Finishes editing. The GPX save is queued first, and the cancel and disable tasks are queued
     * after it, so the single-thread executor reads the GPX before the middleware route is
     * cancelled. The share is refreshed only when the activity is a FragmentActivity.
     */
    public static void endEditing(final Activity activity) {
        BrinotorApplication.instance.getChangeNotifier().notifyChanged();
        if (route.waypoints.size() == 1) {
            UVMiddleware.startRouteFromGPS();
        }
        if (activity instanceof FragmentActivity) {
            ShareUpdateController shareUpdateController = (BrinotorApplication.instance.shareUpdateControllerLazy.getValue());
            shareUpdateController.refreshShare(routeId, (FragmentActivity) activity, false, null);
        }
        saveRouteToFile();
        saveRoute();
        disableRoute();
        // Clears the map's edit mode, which runs on the calling thread before the queued tasks.
        MainMapFragment.editMode = MainMapFragment.SelectedEditMode.NONE;
    }

    /**
     * Queues the save. The worker reads the uuid and GPX from the middleware, writes <uuid>.gpx
     * under userItemsPath, uploads it and parses it into a RouteGeoItem. It then persists the item
     * and, on success, stores its dbId in routeId. A route that is not enabled, or an empty GPX,
     * is only logged; the save still goes ahead.
     */
    public static void saveRouteToFile() {
        if (!routeStatus.isEnabled()) {
            GRMNLog.Companion.warn("RouteManager", "Route not saved, not enabled");
        }
        routeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String routeUuid = UVMiddleware.getRouteUuid();
                    String gpx = UVMiddleware.getRouteGpx();
                    if (gpx.isEmpty()) {
                        GRMNLog.Companion.warn("RouteManager", "Empty Gpx received");
                    }
                    final String fileName = Paths.userItemsPath + "/" + routeUuid + ".gpx";
                    FileUtils.writeTextFile(Paths.userItemsPath, routeUuid + ".gpx", gpx);
                    UVMiddleware.uploadRoute(fileName, routeUuid);
                    GRMNLog.Companion.debug("RouteManager", gpx);
                    final RouteGeoItem item = GpxParser.parseRoute(gpx);
                    // A known routeId is carried over to the parsed item; with -1 the item keeps
                    // the id from parsing.
                    if (routeId != -1) item.dbId = routeId;
                    item.uuid = routeUuid;
                    putRouteNames(item);
                    if (item.persist(BrinotorApplication.getContext(), false, true, false, false)) {
                        BrinotorApplication.instance.getChangeNotifier().notifyChanged();
                        routeId = item.dbId;
                        // The saved-data mirror is queued again instead of running inline, so it
                        // runs after tasks that were already waiting, such as the teardown queued
                        // by endEditing.
                        routeExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                SavedData s = new SavedData();
                                if (s.loaded && s.routeId != routeId) {
                                    s.routeId = routeId;
                                    s.save();
                                    GRMNLog.Companion.info("RouteManager", String.format("Route %d added to map data file.", s.routeId));
                                }
                            }
                        });
                        GRMNLog.Companion.debug("RouteManager", "Route saved " + item.getName());
                    } else {
                        GRMNLog.Companion.error("RouteManager", "Route not saved " + item.getName());
                    }
                } catch (ParserConfigurationException e) {
                    GRMNLog.Companion.warn("RouteManager", "ParserConfigurationException");
                    GRMNLog.Companion.exception("RouteManager", e, "Exception:" + e.toString());
                } catch (SAXException e) {
                    GRMNLog.Companion.warn("RouteManager", "SAXException");
                    GRMNLog.Companion.exception("RouteManager", e, "Exception:" + e.toString());
                } catch (IOException e) {
                    GRMNLog.Companion.warn("RouteManager", "IOException e");
                    GRMNLog.Companion.exception("RouteManager", e, "Exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Queues clearing highlights and cancelling the route in the middleware. Writing the GPX and
     * the database record is done by saveRouteToFile.
     */
    public static void saveRoute() {
        routeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UVMiddleware.resetHighlightViews();
                UVMiddleware.cancelRoute();
            }
        });
    }

    /**
     * Runs on the calling thread and returns early unless the route is enabled and has a database
     * id. The item to delete is parsed from the current middleware GPX, or is the database record
     * when the GPX is empty, with dbId and uuid always taken from routeId and the record. Any
     * Throwable is logged instead of thrown.
     */
    public static void deleteRoute(Context context) {
        if (!routeStatus.isEnabled() || routeId < 0)
            return;
        try {
            String gpx = UVMiddleware.getRouteGpx();
            final RouteGeoItem item = DBUtils.getRouteById(context, routeId);
            String uuid = item.getUuid();
            final RouteGeoItem toRemove = gpx.isEmpty() ? item : GpxParser.parseRoute(gpx);
            toRemove.dbId = routeId;
            toRemove.uuid = uuid;
            GRMNLog.Companion.info("RouteManager", String.format("Deleting route %d ('%s')", toRemove.dbId, toRemove.getName()));
            if (!toRemove.delete(context)) {
                GRMNLog.Companion.warn("RouteManager", "Route not removed");
            }
        } catch (Throwable e) {
            GRMNLog.Companion.exception("RouteManager", e, "Exception:"+e.toString());
        }
    }

    public static void beginRouteEdit() {
        UVMiddleware.beginRouteEdit();
        UVMiddleware.resetHighlightViews();
    }

    /**
     * Loads a stored route into the middleware and returns whether it succeeded. It uses the
     * record's stored GPX when present and otherwise generates one. The GPX is parsed here only to
     * read the automatic flag. It returns false when the record is missing or the middleware
     * rejects the GPX, and in both cases routeId is left unchanged.
     */
    public static boolean loadRoute(Context context, int id) {
        routeCreating = false;
        final RouteGeoItem item = DBUtils.getRouteById(context, id);
        if (item == null) {
            GRMNLog.Companion.warn("RouteManager", String.format("Failed loadeding route %d", id));
            return false;
        }
        GRMNLog.Companion.info("RouteManager", "Loaded route " + item.toString());
        String gpx = item.getExtraString("gpxString");
        if (gpx == null || gpx.isEmpty()) {
            gpx = GpxParser.routeToGpxString(item, GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS);
        }
        try {
            RouteGeoItem parsed = GpxParser.parseRoute(gpx);
            routeAutomatic = parsed.automatic;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            routeAutomatic = false;
        } catch (SAXException e) {
            e.printStackTrace();
            routeAutomatic = false;
        } catch (IOException e) {
            e.printStackTrace();
            routeAutomatic = false;
        }
        // The middleware gets Utils.isRoutingUnlocked along with the GPX.
        if (!UVMiddleware.setRouteGpx(gpx, Utils.isRoutingUnlocked())) {
            GRMNLog.Companion.error("RouteManager", "Failed loaded route");
            Utils.logNonFatal("Failed loaded route gpx: " + gpx);
            return false;
        }
        // routeId is set only after the middleware has accepted the route, and is then mirrored
        // into the saved map data.
        routeId = item.dbId;
        routeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SavedData s = new SavedData();
                if (s.loaded && s.routeId != routeId) {
                    s.routeId = routeId;
                    s.save();
                    GRMNLog.Companion.info("RouteManager", String.format("Route %d added to map data file.", s.routeId));
                }
            }
        });
        UVMiddleware.setRouteName(item.getName());
        UVMiddleware.setRouteUuid(item.getUuid());
        final String beginName = item.getExtraString("beginName");
        UVMiddleware.setRouteBeginName(beginName != null ? beginName : "");
        final String endName = item.getExtraString("endName");
        UVMiddleware.setRouteEndName(endName != null ? endName : "");
        return true;
    }

    /**
     * Reopens a stored route. An already enabled route is torn down directly on the calling
     * thread, not through the executor, before route mode is enabled again with Enhanced routing.
     * On success the view fits the route and, when routing is unlocked, navigation starts; on
     * failure route mode is disabled again.
     */
    public static void resumeRoute(Context context, int id) {
        if (routeStatus.isEnabled()) {
            BrinotorApplication.appState.setMapConsole(MapConsole.NOTHING);
            searchPoint = null;
            UVMiddleware.abortSearch();
            UVMiddleware.resetHighlightViews();
            UVMiddleware.disableRouteMode();
        }
        enableRouteMode(Route.RoutingType.Enhanced);
        UVMiddleware.setRoutingAutoMapDownload(true);
        boolean success = loadRoute(context, id);
        if (success) {
            UVMiddleware.fitRouteToScreen(false);
            if (Utils.isRoutingUnlocked()) {
                String type = Route.RoutingType.fromInteger(UVMiddleware.getRoutingType()) == Route.RoutingType.Auto ? "automatic" : "manual";
                logRouteEvent("route_navigation_start", type);
                startNavigationMode();
            }
        } else {
            disableRoute();
        }
    }

    /**
     * Valid indexes are 0 to size-1; with 3 waypoints, index 3 or -1 only logs a warning. While
     * navigating, the selected point also becomes the target waypoint.
     */
    public static void selectWaypoint(int index) {
        if (index >= 0 && index < route.waypoints.size()) {
            UVMiddleware.selectPoint(index);
            if (routeStatus.isNavigating()) {
                UVMiddleware.selectTargetWaypoint(index);
            }
        } else {
            GRMNLog.Companion.warn("RouteManager", String.format("Invalid Waypoint index %d", index));
        }
    }

    /**
     * The console switches to ROUTE right away on the calling thread. The middleware start is
     * queued, and the view refit is posted to the main thread 250 ms after the start call returns.
     */
    public static void startNavigationMode() {
        BrinotorApplication.appState.setMapConsole(MapConsole.ROUTE);
        routeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UVMiddleware.startNavigation();
                UVMiddleware.resetHighlightViews();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UVMiddleware.fitRouteToScreen(true);
                    }
                }, 250);
            }
        });
    }

    /**
     * The console is cleared right away, while the middleware teardown is queued and so runs after
     * any save already waiting on the executor.
     */
    public static void disableRoute() {
        BrinotorApplication.appState.setMapConsole(MapConsole.NOTHING);
        routeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                searchPoint = null;
                UVMiddleware.abortSearch();
                UVMiddleware.resetHighlightViews();
                UVMiddleware.disableRouteMode();
            }
        });
    }

    /**
     * Requires an enabled route with more than one point. The camera flies to the last waypoint
     * after it is converted with fromLatLon.
     */
    public static void flyToRouteEnd() {
        if (routeStatus.isEnabled() && route.getPointCount() > 1) {
            if (route != null && route.waypoints.size() > 0) {
                MercatorPoint merc = UVMiddleware.fromLatLon(route.waypoints.get(route.waypoints.size() - 1).coordinate.lat, route.waypoints.get(route.waypoints.size() - 1).coordinate.lon);
                UVMiddleware.flyToPoint(merc.x, merc.y);
            }
        }
    }

    /**
     * Requires an enabled route with at least one point, and flies to the first waypoint.
     */
    public static void flyToRouteStart() {
        if (routeStatus.isEnabled() && route.getPointCount() > 0) {
            if (route != null && route.waypoints.size() > 0) {
                MercatorPoint merc = UVMiddleware.fromLatLon(route.waypoints.get(0).coordinate.lat, route.waypoints.get(0).coordinate.lon);
                UVMiddleware.flyToPoint(merc.x, merc.y);
            }
        }
    }

    public static void handleDockToDockUrls(final String[] urls, final GregorianCalendar calendar) {
        // The try covers only queuing the task; exceptions thrown inside run happen later on the
        // executor thread and are not caught here.
        try {
            routeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    UVMiddleware.HighlightUrlsDockToDock(urls, calendar);
                }
            });
        } catch (final Throwable t) {
            GRMNLog.Companion.exception("RouteManager", t, "handleUrlsDockToDock exception:" + t.toString());
        }
    }

    static {
        // Routing settings start disabled when the class is initialised.
        routingSettings.enabled = false;
    }
}
