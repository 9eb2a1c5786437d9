/*
 * Sets up the map screen in a fixed order: the fragment factory, the initialization check, the
 * view models and controllers, the map and overlay views, the bottom sheet and the optional side
 * menu, and then MainMapFragment. The activity is the hub that the map fragment, the view model
 * and the menus call back into. It hands them the same controllers and tracks its paused and
 * enabled state to decide when dialogs may appear. It routes the menu's results (request 50) to
 * the overlay view or the route manager. Store prompts are fragments added over the content by
 * tag, made by a custom FragmentFactory and driven by two view models' live data.
 */
package it.brinotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvetro.core.internal.CoreActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.brinotor.account.AccountController;
import it.brinotor.application.AppState;
import it.brinotor.application.MainActivityCallbacks;
import it.brinotor.appmenu.LateralAppMenuController;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.appmenu.api.AppMenu;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuHandlerActivity;
import it.brinotor.appmenu.api.AppMenuHost;
import it.brinotor.billing.BillingActivity;
import it.brinotor.billing.EntryPoint;
import it.brinotor.billing.ui.invitations.StoreFreeTrialFragment;
import it.brinotor.billing.ui.invitations.StoreFreeTrialFragmentFactory;
import it.brinotor.billing.ui.invitations.SubscriptionsReminderFragment;
import it.brinotor.billing.ui.invitations.SubscriptionsReminderFragmentFactory;
import it.brinotor.billing.viewmodel.StoreFreeTrialViewerViewModel;
import it.brinotor.billing.viewmodel.SubscriptionsReminderViewModel;
import it.brinotor.common.BottomsheetController;
import it.brinotor.common.NavItemHighlighter;
import it.brinotor.digitalSearch.SearchMenuFragment;
import it.brinotor.enm.EditRouteBottomsheetFragmentFactory;
import it.brinotor.firebase.AutoRenewableLogger;
import it.brinotor.location.LocationForwarder;
import it.brinotor.map.MapHostCallbacks;
import it.brinotor.map.NMainView;
import it.brinotor.nativelib.NavManager;
import it.brinotor.quickInfo.ObjectInfoFragment;
import it.brinotor.route.RouteManager;
import it.brinotor.route.alert.RouteAlertDialogsManager;
import it.brinotor.settings.boat.BoatSettingsFragment;
import it.brinotor.sharedata.ConnectivityRepositoryImpl;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.tideAndCurrent.NTideView;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.weatherChannel.MainWeatherController;
import it.brinotor.widgets.layerschooser.LayerChooserController;
import it.brinotor.wifish.WiFishController;

import uv.middleware.UVMapView;
import uv.middleware.UVMiddleware;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main map screen. Creates the engine's map view and the view drawn over it before the map
 * fragment starts (the fragment copies both), adds MainMapFragment, and hosts the bottom sheet and,
 * on large screens, the side menu. The application must be set up (SplashActivity) first.
 */
public class MainActivity extends CoreActivity implements AppMenuHost, AppMenuHandlerActivity, MainActivityCallbacks, MapHostCallbacks {
    /**
     * A copy-on-write list lets refresh iterate while a callback registers or unregisters itself,
     * without a ConcurrentModificationException; addIfAbsent keeps each callback in the list once.
     */
    private final CopyOnWriteArrayList<Runnable> refreshCallbacks = new CopyOnWriteArrayList<>();

    /** Where the camera opened from the map writes its picture. */
    public static Uri pendingCameraOutput;

    public NMainView mainView;
    public UVMapView mapView;
    public MainMapFragment mainMapFragment;
    public MainActivityViewModel viewModel;
    public AppState appState;
    public BottomsheetController bottomsheetController;
    public LateralAppMenuController appMenuController;
    public AppMenu appMenu;
    public View fragmentContainer;
    public MainWeatherController weatherController;
    /** The route's alerts (the boat's draft for auto routing), kept across a restart of the screen. */
    public RouteAlertDialogsManager routeAlertDialogsManager;
    /** The tide graph's cursor moves the map's tide and current icons to its time. */
    private final NavItemHighlighter navItemHighlighter = new NavItemHighlighter();
    /**
     * Only the sample's time drives the highlight; the depth values are not passed on.
     */
    public final NTideView.OnTideSampleChanged tideSampleListener =
            (time, depth, relativeDepth, derivative) -> navItemHighlighter.onSampleChanged(time);
    private WiFishController wiFishController;

    /**
     * Bound to the main looper, so tasks posted through getHandler run on the UI thread whatever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Screens that change the water level or the map ask the map to show or hide its water-level button. */
    private final BroadcastReceiver attentionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is dropped while no map fragment is registered.
            if (mainMapFragment != null) mainMapFragment.scheduleAttentionShow();
        }
    };
    /**
     * Starts true so nothing treats the screen as visible before the first onResume.
     */
    private boolean paused = true;
    /**
     * Cleared through setEnabled(false); canShowDialog then refuses dialogs until it is set again.
     */
    private boolean enabled = true;
    /** The fragments made with arguments: each class is handed to its own factory, the others are made plainly. */
    private final FragmentFactory fragmentFactory = new FragmentFactory() {
        @Override
        public Fragment instantiate(ClassLoader classLoader, String className) {
            // Comparing the loaded class objects picks the factory for the two store prompts.
            Class<? extends Fragment> type = loadFragmentClass(classLoader, className);
            if (type == SubscriptionsReminderFragment.class) {
                // The first callback only closes the reminder; the second closes it and opens the
                // store, with the entry point chosen by the current state, expired or expiring.
                return new SubscriptionsReminderFragmentFactory(reminderViewModel(),
                        () -> closeStorePrompt(SubscriptionsReminderFragment.class, null),
                        () -> closeStorePrompt(SubscriptionsReminderFragment.class, reminderViewModel().getUiState().getValue().isExpired()
                                ? EntryPoint.EXPIRED_REMINDER : EntryPoint.EXPIRING_REMINDER),
                        new AutoRenewableLogger()).instantiate(classLoader, className);
            }
            if (type == StoreFreeTrialFragment.class) {
                // Closing opens the store from the purchase invitation; the login callback returns
                // Unit because the factory takes Kotlin functions.
                return new StoreFreeTrialFragmentFactory(
                        () -> closeStorePrompt(StoreFreeTrialFragment.class, EntryPoint.INVITATION_TO_PURCHASE),
                        () -> {
                            AccountController.openLogin(MainActivity.this, false, true, 1001);
                            return kotlin.Unit.INSTANCE;
                        }).instantiate(classLoader, className);
            }
            // Every other fragment class falls through to this factory.
            return new EditRouteBottomsheetFragmentFactory().instantiate(classLoader, className);
        }
    };

    /** Icon of the item chosen in search, for the quick info that opens next. */
    public static void setIconBitmap(Bitmap bitmap) {
        ObjectInfoFragment.iconBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the fragments are restored: a restored route editing sheet or store prompt is made by its factory.
        getSupportFragmentManager().setFragmentFactory(fragmentFactory);
        super.onCreate(savedInstanceState);
        // Without a set-up application the rest of onCreate is skipped, leaving the views, view
        // models and controllers null; this is why later methods check them for null.
        if (!BrinotorApplication.initialized) {
            handleAppNotInitialized();
            return;
        }
        BrinotorApplication.appStarted = true;
        // A ViewModelProvider scoped to this activity returns the same instances after a
        // configuration change, so state held there outlives the recreated views.
        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        appState = new ViewModelProvider(this).get(AppState.class);
        weatherController = new MainWeatherController(this);
        wiFishController = new WiFishController(this);
        setContentView(R.layout.activity_main);

        // The engine's map view and the overlay are made in code and added in this order, so the
        // overlay is drawn above the map and both fill the container.
        mapView = new UVMapView(this);
        mainView = new NMainView(this);
        ViewGroup mapContainer = findViewById(R.id.main_map_container);
        mapContainer.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mapContainer.addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fragmentContainer = findViewById(R.id.main_fragment_container);

        routeAlertDialogsManager = new RouteAlertDialogsManager(this);
        // State is restored only when the saved bundle has the dialog controller's key; a fresh
        // start leaves the manager in its initial state.
        if (savedInstanceState != null && savedInstanceState.containsKey("boatDraftDialogController")) {
            routeAlertDialogsManager.restoreState(savedInstanceState);
        }
        // Made before the view model receives it, so the map fragment finds the controller when
        // the fragment is restored or built below.
        bottomsheetController = new BottomsheetController(getSupportFragmentManager(), findViewById(R.id.main_bottomsheet_container));
        viewModel.setBottomsheetController(bottomsheetController);
        viewModel.setFragmentManager(getSupportFragmentManager());
        viewModel.setMainActivityCallbacks(this);
        viewModel.setCallbacks(this);
        viewModel.setWeatherController(weatherController);

        View menuPanel = findViewById(R.id.side_menu_panel);
        // Only large screens get the side panel; elsewhere appMenuController stays null and
        // openMenu starts the menu activity instead.
        if (BrinotorApplication.isLargeScreen()) {
            appMenuController = new LateralAppMenuController(this, menuPanel, findViewById(R.id.side_menu_root),
                    (ImageView) findViewById(R.id.side_menu_collapse));
            appMenuController.containerId = R.id.side_menu_root;
            viewModel.setAppMenuController(appMenuController);
            // Also kept on the application, which getAppMenuController falls back to when this
            // activity has no controller.
            BrinotorApplication.menuController = appMenuController;
        }
        appMenu = new AppMenu(this);

        // The map's views read the fragment from the view model while the fragment builds them.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // After a restart the fragment manager has already brought the fragment back, so it is
        // reused rather than made a second time; only a fresh start adds one.
        MainMapFragment fragment = restored instanceof MainMapFragment ? (MainMapFragment) restored : new MainMapFragment();
        // viewCreated is false because the fragment's view does not exist yet.
        registerMainMapFragment(fragment, false);
        if (restored == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, fragment)
                    .commit();
        }
        // Unregistered in onDestroy, so the receiver lives as long as the activity.
        getLocalBroadcastManager().registerReceiver(attentionReceiver, new IntentFilter("handle_attention"));
        // Back (also the map options' close icon) first steps back or closes the sheet's map options or quick info.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When the sheet consumed the press, back handling ends here.
                if (bottomsheetController.onBackPressed()) return;
                // setEnabled here is the callback's own, not the activity's: disabling it for one
                // dispatch lets the next callback, or the default finish, handle back instead of
                // calling this callback again; it is re-enabled at once so the next press comes
                // here first.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        });
        // The store's prompts over the map: the expiry reminder when one is due, the free trial while nothing was bought.
        reminderViewModel().getUiStateLiveData().observe(this, state -> showStorePrompt(SubscriptionsReminderFragment.class, state.getShowReminder()));
        // The free trial prompt follows the same pattern, shown while the offer is active.
        new ViewModelProvider(this, StoreFreeTrialViewerViewModel.Companion.provideFactory(
                BrinotorApplication.instance.getProductsRepository(), new ConnectivityRepositoryImpl()))
                .get(StoreFreeTrialViewerViewModel.class).getUiStateLiveData()
                .observe(this, state -> showStorePrompt(StoreFreeTrialFragment.class, state.isOfferActive()));
    }

    /**
     * Each call asks the provider again and gets the view model made on the first call, so the
     * reminder's factory and its callbacks see the same state as the observer in onCreate.
     */
    private SubscriptionsReminderViewModel reminderViewModel() {
        return new ViewModelProvider(this, SubscriptionsReminderViewModel.Companion.provideFactory(
                BrinotorApplication.instance.getProductsRepository(), new ConnectivityRepositoryImpl()))
                .get(SubscriptionsReminderViewModel.class);
    }

    /** Shows a store prompt over the whole screen, made by the fragment factory, or takes it away. */
    private void showStorePrompt(Class<? extends Fragment> prompt, boolean show) {
        FragmentManager manager = getSupportFragmentManager();
        // The class name is the tag, so at most one prompt of each class is shown; showing it
        // again while one is present does nothing, and neither does hiding it when none is shown.
        Fragment shown = manager.findFragmentByTag(prompt.getName());
        if (show && shown == null) {
            // Added to android.R.id.content, the activity's root content view, so the prompt
            // covers the map and the menus; the manager builds it through fragmentFactory.
            manager.beginTransaction().add(android.R.id.content, prompt, null, prompt.getName()).commit();
        } else if (!show && shown != null) {
            manager.beginTransaction().remove(shown).commit();
        }
    }

    /** A store prompt's button: the prompt closes and, given an entry point, the store opens from it. */
    private kotlin.Unit closeStorePrompt(Class<? extends Fragment> prompt, EntryPoint entryPoint) {
        showStorePrompt(prompt, false);
        // With a null entry point the prompt only closes, as the reminder's first callback does.
        if (entryPoint != null) BillingActivity.Companion.startForEntryPoint(this, entryPoint, null);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    protected void onDestroy() {
        getLocalBroadcastManager().unregisterReceiver(attentionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after super.onResume, so paused stays true until the activity has resumed.
        paused = false;
        // The device's fixes reach the app's GPS listeners (asked again at each resume, once the permission may be given).
        BrinotorApplication.getLocationManager().requestUpdates(LocationForwarder.getInstance());
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so code that the pause triggers already sees the screen as
        // paused.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null when onCreate stopped early; otherwise the dialog state goes into the same bundle,
        // and onCreate restores it from there.
        if (routeAlertDialogsManager != null) outState.putAll(routeAlertDialogsManager.saveState());
    }

    /** The map fragment tells when it is created (viewCreated false) and when its view is. */
    public void registerMainMapFragment(MainMapFragment fragment, boolean viewCreated) {
        // Each call points the activity, the view model and the overlay at the given fragment.
        mainMapFragment = fragment;
        viewModel.setMapFragment(fragment);
        mainView.setMainMapFragment(fragment);
    }

    /** Puts the map below the fragment's views once they exist. */
    public void updateMainView(View fragmentLayout) {
        // Made once; later calls keep the existing chooser.
        if (viewModel.getLayerChooserController() == null) {
            viewModel.setLayerChooserController(new LayerChooserController(this));
        }
        // The overlay gets the map view and listens to it; then the overlay and the fragment
        // container are each brought to the front of their parents, so the fragment's controls sit
        // above the map and stay tappable.
        mainView.setMapView(mapView);
        mapView.addListener(mainView);
        mainView.bringToFront();
        fragmentContainer.bringToFront();
        mainView.showInvitationToPurchaseBanner();
    }

    public WiFishController getWiFishController() {
        return wiFishController;
    }

    /**
     * "Boat to" from quick info: a route from the boat to the chosen point (extras X and Y, in map
     * units).
     */
    public void handleBoatToResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras == null) return;
        // The point is converted from map units to latitude and longitude; the route takes floats,
        // so the double coordinates are narrowed to float precision.
        Location target = NavManager.mMtoLatLong(new Point(extras.getInt("X"), extras.getInt("Y")));
        RouteManager.createRoute((float) target.getLatitude(), (float) target.getLongitude());
    }

    public NMainView getMainView() {
        return mainView;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isPaused() {
        return paused;
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        // Looked up on each call; getInstance returns the one instance for the process.
        return LocalBroadcastManager.getInstance(this);
    }

    public boolean isSearchVisible() {
        return mainMapFragment != null && mainMapFragment.searchActive;
    }

    public boolean isBottomsheetExpanded() {
        return bottomsheetController != null && bottomsheetController.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /** Dialogs over the map wait until the map is drawn and nothing covers it. */
    public boolean canShowDialog(boolean s52HasInitCalled) {
        // Every condition must hold: for example, an expanded bottom sheet or an open side menu
        // holds a dialog back until it closes, and with no side menu that last check passes.
        return s52HasInitCalled && !paused && enabled && !isSearchVisible() && !isBottomsheetExpanded()
                && (appMenuController == null || !appMenuController.menuOpened);
    }

    /** Opens a page of the app menu: 2 is search, around the point in args (centerX, centerY). */
    public void showMenuPage(int page, Bundle args) {
        // Only page 2 is handled; any other page returns without opening anything.
        if (page != 2) return;
        openMenu(SearchMenuFragment.class, 0, args);
    }

    /** Closes what covers the map: the side menu and the bottom sheet's page. */
    public void hideMenus() {
        // closeSideMenu checks for itself whether a menu is open.
        closeSideMenu();
        if (bottomsheetController != null) {
            bottomsheetController.popUI();
        }
    }

    public void closeSideMenu() {
        if (appMenuController != null && appMenuController.menuOpened) {
            appMenuController.closeMenu();
        }
    }

    /** The side menu came back from its collapsed state: the map fragment lays out again. */
    public void onMenuExpanded() {
        if (mainMapFragment != null) {
            mainMapFragment.refreshLayout();
        }
    }

    public void listerForMenu(LateralAppMenuController.MenuStatusListener listener, boolean add) {
        // Without a side menu, registrations and removals are ignored.
        if (appMenuController == null) return;
        if (add) {
            // addIfAbsent keeps a listener from being added twice.
            appMenuController.statusListeners.addIfAbsent(listener);
        } else {
            appMenuController.statusListeners.remove(listener);
        }
    }

    public void centerMap(float x, float y, boolean animated) {
        UVMiddleware.setMapPos(x, y);
    }

    public void showHighlight(float x, float y, String iconName) {
        // The two flags tell a highlight from a pin; showPinAt passes them the other way round.
        UVMiddleware.highlight(x, y, iconName, true, false);
    }

    public void showPinAt(float x, float y, String iconName) {
        UVMiddleware.highlight(x, y, iconName, false, true);
    }

    @Override
    public AppMenuController getAppMenuController() {
        // Falls back to the application's controller when this screen has none.
        return appMenuController != null ? appMenuController : BrinotorApplication.menuController;
    }

    /** Side panel on large screens; elsewhere the full-screen menu activity. Its result comes back as request 50. */
    @Override
    public void openMenu(Class menuClass, int type, Bundle args) {
        if (appMenuController != null) {
            // Both paths use request 50, the only code onActivityResult acts on.
            appMenuController.pendingRequestCode = 50;
            appMenuController.initMenu(this, menuClass, args, type);
        } else {
            startActivityForResult(MainMenuHostActivity.createIntent(this, menuClass, args), 50);
        }
    }

    @Override
    public void openBoatSettings(Bundle args) {
        openMenu(BoatSettingsFragment.class, 0, args);
    }

    @Override
    public void openMenuPage(Bundle args, Class menuClass) {
        openMenu(menuClass, 0, args);
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        // The overlay view follows the same flag, so its own handling matches what canShowDialog
        // sees.
        mainView.setEnabled(enable);
    }

    @Override
    public void logout(Runnable logoutTask) {
        // The task runs first and refresh second, so the layouts and the registered callbacks see
        // the logged-out state.
        logoutTask.run();
        refresh();
    }

    @Override
    public boolean loadPage(boolean load, boolean top) {
        // A page loads only when asked to and while the screen is not paused.
        return load && !paused;
    }

    @Override
    public void refresh() {
        // The map fragment lays out first; then each registered callback runs in registration
        // order.
        if (mainMapFragment != null) {
            mainMapFragment.refreshLayout();
        }
        for (Runnable callback : refreshCallbacks) {
            callback.run();
        }
    }

    /** The map's GPS request (code 8502, the track button's) is granted: the listeners waiting for it go on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denied request, or a cancelled one with empty
        // results, does nothing.
        if (requestCode == 8502 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            BrinotorApplication.instance.permissionManager.getValue().notifyListeners();
        }
    }

    /** Public, so the side menu can hand its pages' results to this activity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests stop here, after the base class has seen them.
        if (requestCode != 50) return;
        // The main menu's choices (settings.MainMenuFragment) act on the map.
        switch (resultCode) {
            case 3: // show on map: a place picked in search or the archive, or typed coordinates
                // putExtra comes before getExtras, which returns a copy, so the key is in the
                // bundle that is passed on: 1 goes with setBundleForMoveTo and 2 with
                // setBundleForNavTo.
                data.putExtra("bundle_action_key", 1);
                mainView.setBundleForMoveTo(data.getExtras());
                break;
            case 4: // go to: the measure from the boat to the place
                data.putExtra("bundle_action_key", 2);
                mainView.setBundleForNavTo(data.getExtras());
                break;
            case 5: // a route of the archive (extra ID) on the map
                // ID defaults to 0 when the extra is absent.
                if (data != null) RouteManager.resumeRoute(this, data.getIntExtra("ID", 0));
                break;
            case 12827: // weather, at the map's centre as the sight overlay opens it
                // The map centre in the engine's coordinates becomes the weather channel's point.
                MercatorPoint center = UVMiddleware.getMapCenter();
                mainMapFragment.showWeatherChannel(new PointF(center.x, center.y), false, true);
                break;
            case 1032: // help: the help centre's address given by the remote configuration
                galberio.navnetwork.NavRemoteConfigurationController config = galberio.navnetwork.NavRemoteConfigurationController.getIstance();
                // With no configuration or no address, nothing opens.
                String helpUrl = config == null ? null : config.getValue(galberio.navnetwork.NavRemoteConfigurationController.HELP_CENTER_URL);
                if (helpUrl != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
                break;
            case 1020: // map options
                new unnamed.MapOptionsRunnable(this).run();
                break;
            case 15: // download maps (INSTALLTILEMODE): choose the area
                mainView.setSelectDownloadAreaMode();
                break;
            case 16: // delete maps: choose the area
                mainView.setPurgeAreaMode();
                break;
        }
    }

    /** Side-menu pages showing values that change on refresh register here while they are shown. */
    public void registerRefreshCallback(Runnable callback, boolean register) {
        if (register) {
            // As with the menu listeners, a callback appears in the list once however often it
            // registers.
            refreshCallbacks.addIfAbsent(callback);
        } else {
            refreshCallbacks.remove(callback);
        }
    }

    @Override
    public boolean isActive() {
        // Active means resumed and not finishing.
        return !paused && !isFinishing();
    }

    @Override
    public void setMapDownloadVisible(boolean visible) {
        View panel = findViewById(R.id.downloadPanel);
        // The panel may be absent from the current layout, and then the call does nothing.
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    /** A tap on the map first closes an open side menu or bottom sheet page; a tap on a balloon or highlight goes on. */
    @Override
    public boolean onMapTouched(boolean balloonTouched, boolean highlightTouched) {
        // For example, with the sheet expanded and no balloon touched, the panels close and true
        // tells the map to go no further.
        if (balloonTouched || highlightTouched || !isPanelOpen()) return false;
        closePanels();
        return true;
    }

    @Override
    public boolean isPanelOpen() {
        // An open side menu counts only on large screens, where the controller exists.
        return isBottomsheetExpanded() || (appMenuController != null && appMenuController.menuOpened);
    }

    @Override
    public void closePanels() {
        hideMenus();
    }

    /** The map's download panel, hidden by its "later" and start buttons, shows again for each new download mode. */
    @Override
    public void setDownloadModeActive(boolean active) {
        // Turning the mode off leaves the panel as it is.
        if (active) {
            setMapDownloadVisible(true);
        }
    }
}
