/*
 * Routes each tap on the main map's buttons to its action: opening map options, the camera,
 * search, settings, track recording or route editing. Each branch of onSingleClick reads what it
 * needs from the owning MainMapFragment and its MainActivity, and checks permissions, subscription
 * or location state. It then acts, shows a dialog, or requests a permission and returns. Some
 * branches leave follow-up work elsewhere. Permission results reach the activity under their
 * request codes, and the track branch registers MainMapTrackPermissionListener to start tracking
 * once location is granted.
 */
package it.brinotor;

import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.application.MainWindow;
import it.brinotor.application.MenuPage;
import it.brinotor.appmenu.LateralAppMenuController;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.common.Utils;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.firebase.analytics.Event;
import it.brinotor.location.ILocationManager;
import it.brinotor.location.LocationManager;
import it.brinotor.map.MODE;
import it.brinotor.permissions.ContextExtKt;
import it.brinotor.permissions.GpsPermission;
import it.brinotor.settings.MainMenuFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.Animator;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.utils.PermissionManager;
import it.brinotor.route.RouteManager;
import it.brinotor.widgets.RouteButton;

import unnamed.MapOptionsRunnable;

import uv.middleware.UVMiddleware;

/**
 * Single-click dispatcher for the map buttons, chosen by view id. Ids not listed here do nothing.
 */
class MainMapButtonClickListener extends NavClickListener {
    /**
     * The fragment whose activity, route button, route menu and track actions every branch uses.
     * It is fixed at construction, so one listener serves one fragment only.
     */
    public final MainMapFragment fragment;

    public MainMapButtonClickListener(MainMapFragment mainMapFragment) {
        super();
        this.fragment = mainMapFragment;
    }

    /**
     * Every matched branch ends in a return, so at most one action runs per click. An unmatched id
     * falls through all the checks and the method ends with no effect.
     */
    @Override // it.brinotor.NavClickListener
    public final void onSingleClick(View view) {
        // x and y are assigned only in the search branch, where they become the search origin.
        int x;
        int y;
        int id = view.getId();
        if (id == R.id.chart_selector_button) {
            MainActivity mainActivity = this.fragment.activity;
            // The main window state is switched to map options before the runnable that shows them
            // is run.
            mainActivity.appState.setMainWindow(MainWindow.MAPOPTIONS);
            // runOnUiThread runs the runnable at once on the UI thread and posts it from any other
            // thread. Either way, the window state set above is already in place when it runs.
            mainActivity.runOnUiThread(new MapOptionsRunnable(mainActivity));
            return;
        }
        if (id == R.id.camera) {
            BrinotorApplication.getEventLogger().logEvent("camera_button_pressed");
            // The camera needs either approximate permission or a ready location. With neither,
            // the click is ignored after it has been logged.
            if (!(ContextExtKt.getGpsPermission(this.fragment.getContext()) instanceof GpsPermission.GpsApproximate) && !ContextExtKt.isLocationReady(this.fragment.activity)) {
                return;
            }
            MainActivity cameraActivity = this.fragment.activity;
            // Without camera permission, the rationale dialog is shown when Android asks for one;
            // otherwise permission is requested with code 123. The camera opens only when
            // permission is already held.
            if (ContextCompat.checkSelfPermission(cameraActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(cameraActivity, "android.permission.CAMERA")) {
                    DialogsKt.showCameraPermissionDialog(cameraActivity);
                    return;
                }
                // This path only asks for permission and never opens the camera. Nothing here
                // reacts to the grant; the result goes to the activity under code 123.
                ActivityCompat.requestPermissions(cameraActivity, new String[]{"android.permission.CAMERA"}, 123);
                return;
            }
            // launchCamera's return value is stored in the static
            // MainActivity.pendingCameraOutput, which every MainActivity instance shares. A second
            // launch overwrites the first value.
            MainActivity.pendingCameraOutput = Utils.launchCamera(cameraActivity);
            return;
        }
        if (id == R.id.searchButton) {
            BrinotorApplication.getEventLogger().logEvent("search_button_pressed");
            // Search is a premium feature. When it is disabled, the purchase invitation is shown
            // instead.
            if (BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed()) {
                // The GPS point is fetched before its validity is checked, and it is used only
                // when the check below passes.
                Point point = BrinotorApplication.navLocationManager.getLastLocationPoint();
                MercatorPoint mapCenter = UVMiddleware.getMapCenter();
                // Center the search on the GPS position when available, else on the map center
                if (((LocationManager) BrinotorApplication.getLocationManager()).isProviderEnabled("gps") && BrinotorApplication.navLocationManager.hasValidLocation()) {
                    x = point.x;
                    y = point.y;
                } else {
                    x = mapCenter.x;
                    y = mapCenter.y;
                }
                // centerX/Y is the search origin, while mCenterX/Y always holds the map center.
                // For example, with no GPS fix both pairs carry the same values.
                Bundle bundle = new Bundle();
                bundle.putInt("centerX", x);
                bundle.putInt("centerY", y);
                bundle.putInt("mCenterX", mapCenter.x);
                bundle.putInt("mCenterY", mapCenter.y);
                bundle.putBoolean("CLOSE_MENU_ON_SELECT", true);
                // scale is stored as an explicit null, so the key is present but has no value.
                bundle.putString("scale", null);
                // Menu page 2 opens with this bundle, flagged to close the menu on selection.
                this.fragment.activity.showMenuPage(2, bundle);
                return;
            }
            InvitationToPurchaseDialogFragment.Companion companion = InvitationToPurchaseDialogFragment.Companion;
            // The SEARCH tag tells the invitation which premium feature prompted it. On this path
            // the search page is never opened.
            companion.show(this.fragment.activity.getSupportFragmentManager(), Event.PremiumFeature.SEARCH);
            return;
        }
        if (id == R.id.settingsButton) {
            MainActivity mainActivity = this.fragment.activity;
            // Starts true, so every mode other than NORMAL_MODE reports a download as active. For
            // example, a non-normal mode with no basemap download running still sends true.
            boolean downloadActive = true;
            Bundle bundle = new Bundle();
            // Download is flagged active unless the map is in normal mode with no basemap download
            // running.
            if (mainActivity.mapView.getCurrentMode() == MODE.NORMAL_MODE && !BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress()) {
                downloadActive = false;
            }
            bundle.putBoolean("SETTINGS_DOWNLOAD_ACTIVE", downloadActive);
            // Settings receive the map center, never the GPS position that search may use.
            MercatorPoint mapCenter = UVMiddleware.getMapCenter();
            bundle.putInt("CENTER_X", mapCenter.x);
            bundle.putInt("CENTER_Y", mapCenter.y);
            LateralAppMenuController lateralAppMenuController = mainActivity.appMenuController;
            // Without a lateral menu controller, settings open as a separate activity with request
            // code 50 and a slide-up transition. Otherwise the lateral menu is toggled, keeping
            // the same pending request code.
            if (lateralAppMenuController == null) {
                mainActivity.startActivityForResult(MainMenuHostActivity.createIntent(mainActivity, MainMenuFragment.class, bundle), 50);
                // The transition is applied right after the activity starts, so the new screen
                // slides up in place of the default animation.
                Animator.Companion.applyTransition(mainActivity, R.anim.slide_up_in, R.anim.activity_exit);
            } else {
                lateralAppMenuController.pendingRequestCode = 50;
                // Debug log only. It records the menu state as it was before the toggle.
                GRMNLog.Companion.d("LateralAppMenuController", "toggleMenuButton(args); isMenuOpened=" + lateralAppMenuController.menuOpened + " args=" + bundle);
                // When the menu is open the click closes it, and the bundle built above goes
                // unused.
                if (lateralAppMenuController.menuOpened) {
                    lateralAppMenuController.closeMenu();
                } else {
                    // Window and menu page are set in app state before initMenu builds
                    // MainMenuFragment with the bundle. This way the state already reads MENU and
                    // MAIN while the menu is created.
                    lateralAppMenuController.appState.setMainWindow(MainWindow.MENU);
                    lateralAppMenuController.appState.setMenuPage(MenuPage.MAIN);
                    lateralAppMenuController.initMenu(mainActivity, MainMenuFragment.class, bundle, 0);
                }
            }
            // Highlights are reset whichever way the settings opened.
            UVMiddleware.resetHighlightViews();
            return;
        }
        if (id == R.id.trackButton) {
            // All location facts are read up front, although the NMEA path below uses none of
            // them. gpsOnly comes from navLocationManager, while the provider and last-location
            // checks go through the cast LocationManager.
            ILocationManager manager = BrinotorApplication.getLocationManager();
            boolean hasFineLocation = ContextExtKt.hasPermissions(this.fragment.activity, "android.permission.ACCESS_FINE_LOCATION");
            boolean isNmeaActive = UVMiddleware.isNmeaLocationActive();
            boolean gpsOnly = BrinotorApplication.navLocationManager.gpsEnabled;
            LocationManager locationManager = (LocationManager) manager;
            boolean gpsEnabled = locationManager.isProviderEnabled("gps");
            boolean networkEnabled = locationManager.isProviderEnabled("network");
            // This only tells whether some last known gps location exists; its age is never
            // checked.
            boolean hasGpsLocation = locationManager.getLastKnownLocation("gps") != null;
            // With NMEA location active, tracking starts at once, with no permission or provider
            // check.
            if (isNmeaActive) {
                this.fragment.onTrackButtonClicked();
                return;
            }
            if (hasFineLocation) {
                // In gps-only mode, tracking needs the gps provider enabled and a last known gps
                // location.
                if (gpsOnly) {
                    // Example: gpsOnly true, gps provider on, no last gps location and network on
                    // gives the no-signal alert rather than tracking.
                    if (gpsEnabled && hasGpsLocation) {
                        this.fragment.onTrackButtonClicked();
                        return;
                    }
                    // Without a usable gps location, a network provider that is on leads to the
                    // unavailable dialog; otherwise the disabled dialog is shown.
                    if (networkEnabled) {
                        DialogsKt.showGpsNoSignalAlert(this.fragment.activity);
                        return;
                    }
                    DialogsKt.showGpsDisabledAlert(this.fragment.activity);
                    return;
                }
                // When gpsOnly is false, tracking is never started from here. An enabled gps
                // provider leads to the no-signal alert and a disabled one to the disabled alert,
                // whatever the network provider's state.
                if (gpsEnabled) {
                    DialogsKt.showGpsNoSignalAlert(this.fragment.activity);
                    return;
                }
                DialogsKt.showGpsDisabledAlert(this.fragment.activity);
                return;
            }
            // Without fine location, permission is requested with code 8502, and a one-shot
            // listener starts tracking once it is granted.
            MainActivity mainActivity = this.fragment.activity;
            String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};
            // Android delivers permission results asynchronously through the activity, so
            // registering the listener right after the request is still in time.
            ActivityCompat.requestPermissions(mainActivity, permissions, 8502);
            PermissionManager permissionManager = BrinotorApplication.instance.permissionManager.getValue();
            // The fragment's identity hash is the key. MainMapTrackPermissionListener removes
            // itself with the same key, computed from the same fragment.
            int identityHashCode = System.identityHashCode(this.fragment);
            permissionManager.addListener(identityHashCode, new MainMapTrackPermissionListener(this.fragment, permissionManager));
            return;
        }
        if (id == R.id.routeButton) {
            // With the route toolbar enabled, the click only refreshes the toolbar of a hosting
            // CoreActivity; any other host ignores it. This version has no route toolbar.
            if (BrinotorApplication.instance.getVersionData().routeToolbarEnabled) {
                FragmentActivity activity = this.fragment.getActivity();
                if (activity == null || !(activity instanceof CoreActivity)) {
                    return;
                }
                // invalidateOptionsMenu asks Android to prepare the host's options menu again. No
                // event is logged and no route editing starts on this path.
                activity.invalidateOptionsMenu();
                return;
            }
            BrinotorApplication.getEventLogger().logEvent("route_button_pressed");
            RouteButton button = this.fragment.routeButton;
            // Route state 3 becomes 2 and route creation begins. On small screens with menu state
            // 2, edit mode is set to 4 before that.
            if (button.routeState == 3) {
                button.setRouteState(2);
                // Large screens and a missing controller skip this step entirely; the null check
                // guards the read of menuState.
                if (!BrinotorApplication.isLargeScreen() && this.fragment.activity.appMenuController != null && this.fragment.activity.appMenuController.menuState == 2) {
                    this.fragment.setTrackState(4);
                }
                RouteManager.beginRouteEdit();
                return;
            }
            // In any other route state, the route menu opens (no route toolbar stands in for it).
            this.fragment.routeMenu.showRouteMenu();
        }
    }
}
