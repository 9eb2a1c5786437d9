package it.brinotor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.garmin.marine.acceptdestinationlib.data.ServerType;
import com.garmin.marine.acceptdestinationlib.domain.AcceptDestinationController;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvirex.wi_fish.service.SounderService;
import com.evvetro.core.internal.CoreActivity;
import com.scottyab.rootbeer.RootBeer;

import it.brinotor.acceptdestination.data.AcceptDestinationIntentHolder;
import it.brinotor.acceptdestination.data.repository.AcceptDestinationRepositoryImpl;
import it.brinotor.acceptdestination.presentation.AcceptDestinationViewModel;
import it.brinotor.acceptdestination.presentation.AcceptDestinationViewModelFactory;
import it.brinotor.acceptdestination.presentation.api.AcceptDestinationStatusManager;
import it.brinotor.account.AccountManager;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.application.AppState;
import it.brinotor.application.MainWindow;
import it.brinotor.application.MapConsole;
import it.brinotor.appmenu.LateralAppMenuController;
import it.brinotor.appmenu.api.AppMenu;
import it.brinotor.background.BackgroundGpsManager;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.common.BackgroundForegroundStatusListener;
import it.brinotor.common.BottomsheetController;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.common.NavItem;
import it.brinotor.common.OrientationUtils;
import it.brinotor.common.TrackCacheManager;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.common.activity.WrapperActivity;
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment;
import it.brinotor.consoles.AbstractConsoleVisibility;
import it.brinotor.consoles.ConsoleSet;
import it.brinotor.consoles.ConsoleVisibility;
import it.brinotor.consoles.ConsoleVisibilityListener;
import it.brinotor.consoles.HandsetConsoleSet;
import it.brinotor.dialog.DialogsKt;
import it.brinotor.digitalSearch.route.AdvancedRouteSearch;
import it.brinotor.enm.EditRouteBottomsheetFragment;
import it.brinotor.enm.EditRouteController;
import it.brinotor.enm.RouteNavigationConsoleView;
import it.brinotor.enm.routedetails.AdvancedRouteDetailsHandsetController;
import it.brinotor.enm.routedetails.AdvancedRouteDetailsHdController;
import it.brinotor.enm.routedetails.RouteDetailsController;
import it.brinotor.enm.routedetails.RouteDetailsHeaderView;
import it.brinotor.firebase.analytics.Event;
import it.brinotor.localnotification.data.LocalNotificationIntentHolder;
import it.brinotor.location.LocationManager;
import it.brinotor.mainmap.OutOfGovtTipViewModel;
import it.brinotor.map.LSCEditingUtilitiesKt;
import it.brinotor.map.MODE;
import it.brinotor.map.MapType;
import it.brinotor.map.NMainView;
import it.brinotor.map.NMainViewSightOverlayListener;
import it.brinotor.map.NOverlayView;
import it.brinotor.map.NavMapFragment;
import it.brinotor.map.OnLSCEditModeChangeListener;
import it.brinotor.map.SUBMODE;
import it.brinotor.map.SavedData;
import it.brinotor.map.SightOverlay;
import it.brinotor.map.UGCMoveVisibilityListener;
import it.brinotor.mapoptions.MapOptionBasePage;
import it.brinotor.marineconnection.MCDynamicLink;
import it.brinotor.menu.MenuCommand;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.navconsole.TrackConsoleManager;
import it.brinotor.net.ConnectionManager;
import it.brinotor.net.IConnectionManager;
import it.brinotor.permissions.ContextExtKt;
import it.brinotor.permissions.GpsPermission;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.plotter.Status;
import it.brinotor.plotter.SyncStatus;
import it.brinotor.posidonia.UtilsKt;
import it.brinotor.quickInfo.AdvancedRouteDetailsActivity;
import it.brinotor.quickInfo.MarkerInfoFragment;
import it.brinotor.quickInfo.ObjectInfoFragment;
import it.brinotor.quickInfo.QuickInfoFragment;
import it.brinotor.quickInfo.QuickInfoHelper;
import it.brinotor.quickInfo.acc.AccObjectInfoContainerFragment;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.resources.databinding.TideCorrectionLayoutBinding;
import it.brinotor.resources.databinding.TideCorrectionLayoutContentBinding;
import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnRouteChangeListener;
import it.brinotor.route.interfaces.OnSimpleRouteModeChangedListener;
import it.brinotor.settings.SettingsData;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.sharelocation.ShareLocationController;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStatus;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStep;
import it.brinotor.tidecorrection.TideCorrectionViewModel;
import it.brinotor.track.NUserTrack;
import it.brinotor.track.TimeLineTrackFragment;
import it.brinotor.track.TrackHelper;
import it.brinotor.track.TrackManager;
import it.brinotor.ui.dialogs.SCSAndRLSMigrationDialog;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.ui.newplottersync.PlotterSyncButtonManager;
import it.brinotor.ui.newplottersync.PlotterSyncPopup;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.watcher.Watcher;
import it.brinotor.weatherChannel.MainMapFragmentWeatherController;
import it.brinotor.weatherChannel.MainWeatherController;
import it.brinotor.weatherChannel.OnWindVisibilityChangeListener;
import it.brinotor.weatherChannel.WeatherChannelFragmentController;
import it.brinotor.widgets.ActionWidgetFactory;
import it.brinotor.widgets.RouteButton;
import it.brinotor.widgets.TrackButton;
import it.brinotor.widgets.handset.ActionSheet;
import it.brinotor.wifish.WiFishController;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import kotlin.jvm.internal.Reflection;

import galberio.ugc.RatingInfo;

import unnamed.BalloonInfoRunnable;
import unnamed.DeferredFragmentAction;
import unnamed.ErrorLogger;
import unnamed.FragmentObserver;
import unnamed.FragmentRunnable;
import unnamed.MarkerInfoRunnable;
import unnamed.OverlayAction;
import unnamed.OverlayDismissAction;
import unnamed.OverlayRunnable;
import unnamed.WindowInsetsAction;

import uv.middleware.UVMiddleware;
import uv.models.DownloadInstallStatus;
import uv.models.ExtentModel;
import uv.models.GlobalSettingsModel;
import uv.models.ItemUrl;
import uv.models.MapInfosModel;
import uv.models.MapSettingsModel;
import uv.models.Route;
import uv.models.RouteStatus;
import uv.models.SearchResult;
import uv.models.SelectHighlight;

/**
 * mainView, overlayView, mapView, activity and className are inherited rather than declared here,
 * and many methods below use them without a null check, so the host activity and the map views
 * must exist before these callbacks run.
 */
public class MainMapFragment extends NavMapFragment implements OnRouteChangeListener,
        TrackHelper.LoadingPlaybackTrackListener, Watcher.WatcherInterface, OnWindVisibilityChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener, OnLSCEditModeChangeListener, TrackHelper.OnTrackStatusChangeListener,
        RouteNavigationConsoleView.OnBottomShiftListener, TrackConsoleManager.OnHiddenChangedListener,
        ConsoleVisibilityListener, LateralAppMenuController.MenuStatusListener, UGCMoveVisibilityListener {
    /**
     * Static, so every instance shares it: the route action listener sets it when an edit or
     * route-creation command starts, STOP_ROUTE resets it to NONE, and EDIT_ROUTE passes it to
     * handleEditModeSelected to choose how the next edit begins.
     */
    public static SelectedEditMode editMode = SelectedEditMode.NONE;
    /**
     * One-shot flag: handleEditModeSelected sets it for NONE before reopening the route menu, and
     * EnhancedActions.addActions clears it while building the sheet of edit choices, so only the
     * next enhanced menu shows them. With basic routing the flag stays set, since only
     * EnhancedActions reads it.
     */
    public static boolean showEditActions = false;
    public QuickInfoViewModel quickInfoViewModel;
    public PlotterSyncButtonManager plotterSyncButtonManager;
    public OutOfGovtTipViewModel outOfGovtTipViewModel;
    public AppState appState;
    public AcceptDestinationViewModel acceptDestinationViewModel;
    public View outOfGovtTipView;
    public CheckBox locationButton;
    public AppCompatButton settingsButton;
    public TrackButton trackButton;
    public RouteButton routeButton;
    public ConsoleSet consoleSet;
    public CheckBox attentionButton;
    public View searchZoomInGroup;
    public RouteNavigationConsoleView routeNavigationConsoleView;
    public PopupWindow attentionPopup;
    public ActionSheet trackActionSheet;
    public Handler handler;
    public Handler animationHandler;
    public Runnable hideRunnable;
    public SightOverlay sightOverlay;
    public NavClickListener clickListener;
    public View footerLayout;
    public int lastMode;
    public ImageButton cameraButton;
    public MainWeatherController weatherController;
    public ConsoleVisibility routeConsoleVisibility;
    public ConsoleVisibility trackConsoleVisibility;
    public TrackConsoleManager trackConsoleManager;
    public HDConsoleLayoutManager hdConsoleLayoutManager;
    public EditRouteController editRouteController;
    public RouteDetailsController routeDetailsController;
    public View belowButtonsMainMenu;
    public Button searchCloseButton;
    public ViewGroup belowButtonsLayout;
    public SettingsData.OnMapSelectedListener mapSelectedListener;
    public View mainArea;
    public BroadcastReceiver routeDetailReceiver;
    public MainActivityViewModel mainActivityViewModel;
    public TideCurrentViewModel tideCurrentViewModel;
    /**
     * Per-fragment counter that handleNavPlusPrompt reads and rewrites; a new fragment starts at
     * 0.
     */
    public int enjoyPromptStep = 0;
    /**
     * Main-looper handler for the enjoy prompt posted from onCreateView and for removeRunnable; it
     * is separate from handler and animationHandler, so clearing one queue leaves the others
     * untouched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable removeRunnable = new Runnable() {
        @Override
        public final void run() {
            if (mainView == null) return;
            mainHandler.removeCallbacks(removeRunnable);
        }
    };
    /**
     * Last offset returned by measurePopupPosition, stored each time the water-level popup is
     * shown.
     */
    public Point popupOffset = new Point(0, 0);
    /**
     * True from view creation until onResume and again after onStop; while set,
     * updateScaleVisibility keeps the map scale hidden.
     */
    public boolean fragmentPaused = true;
    /**
     * While true, updateScaleVisibility reports the scale as hidden whatever the other conditions
     * are.
     */
    public boolean scaleSuppressed = false;
    /**
     * Second Watcher listener, created and added in onCreate and removed in onDestroy together
     * with the fragment itself.
     */
    public Watcher.WatcherInterface watcherListener = null;
    /**
     * Taken from the application object when the fragment is constructed, so that object must
     * exist before any instance is created.
     */
    public final TrackManager trackManager = BrinotorApplication.instance.getTrackManager();
    /**
     * Inner-class instances that read this fragment's fields directly; routeMenu is reused for
     * every route sheet, and only its per-call fields are replaced.
     */
    public final RouteMenu routeMenu = new RouteMenu();
    public final FooterLayoutManager footerLayoutManager = new FooterLayoutManager();
    /**
     * True while the lateral menu shows menu 1 or 2 (see onMenuStatusChanged); many visibility
     * rules keep the search, camera, distance and water-level controls hidden while it is set, and
     * updateRouteButtonState hides the route row.
     */
    public boolean searchActive = false;
    /**
     * Built once by showMigrationDialogIfNeeded and then kept, so later extent changes do not
     * create a second dialog while it is non-null.
     */
    public SCSAndRLSMigrationDialog migrationDialog = null;
    /**
     * Shared parser for Watcher JSON payloads and for the extents bounding box read in
     * showMigrationDialogIfNeeded.
     */
    public final Gson gson = new Gson();
    /**
     * Resting footer margins in pixels, starting at -1; updateFooterMargins,
     * adjustFooterForBottomSheet and updateWiFishLayout put the footer back to these values.
     */
    public int footerBottomMargin = -1;
    public int footerLeftMargin = -1;
    public int footerRightMargin = -1;
    public int footerTopMargin = -1;
    /**
     * Last visible console type: read from the latestVisibleConsole preference in onCreateView and
     * written back in onDestroyView by ordinal, so reordering the ConsoleType constants changes
     * what a stored value means.
     */
    public ConsoleSet.ConsoleType consoleType = ConsoleSet.ConsoleType.Unknown;
    /**
     * Set on handsets when onCreateView receives a saved-state bundle; nothing here resets it, so
     * it stays true for the rest of this instance.
     */
    public boolean restoredFromBundle = false;
    /**
     * Observer for accept-destination events, attached in onViewCreated with the view lifecycle
     * owner so it stops with the view.
     */
    public final FragmentObserver acceptDestinationObserver = new FragmentObserver(this, 2);

    /**
     * Fade-in step of the out-of-govt tip: it makes the view visible, drops anything queued on
     * animationHandler, animates alpha to 1 and, when the fade ends, runs scheduleShowRunnable. A
     * tip shown at time 0 therefore stays opaque until 4 s after its fade-in ends, then
     * scheduleHideRunnable fades it out and goneRunnable removes it from layout.
     */
    public final Runnable showRunnable = () -> {
        outOfGovtTipView.setVisibility(View.VISIBLE);
        outOfGovtTipView.clearAnimation();
        // removeCallbacksAndMessages(null) empties animationHandler completely, so a repeated show
        // cancels the hide that an earlier show had queued and the 4 s wait starts again.
        animationHandler.removeCallbacksAndMessages(null);
        outOfGovtTipView.animate().alpha(1f).withEndAction(this.scheduleShowRunnable).start();
    };

    /**
     * Fade-out step: clears anything queued on animationHandler, animates alpha to 0 and hands off
     * to goneRunnable, which sets GONE so the invisible tip no longer occupies layout space.
     */
    public final Runnable scheduleHideRunnable = () -> {
        outOfGovtTipView.clearAnimation();
        animationHandler.removeCallbacksAndMessages(null);
        outOfGovtTipView.animate().alpha(0f).withEndAction(this.goneRunnable).start();
    };

    /**
     * Queues the fade-out 4000 ms after the fade-in finishes; a new showRunnable before then
     * clears this queued hide.
     */
    public final Runnable scheduleShowRunnable = () -> {
        animationHandler.postDelayed(this.scheduleHideRunnable, 4000L);
    };

    public final Runnable goneRunnable = () -> outOfGovtTipView.setVisibility(View.GONE);

    /**
     * Cancels the pending hideRunnable once, then clears hideRunnable. Later
     * "update_show" broadcasts therefore return at the null check.
     */
    public final BroadcastReceiver updateShowReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("update_show")) {
                if (mainView == null || handler == null || hideRunnable == null) return;
                handler.removeCallbacks(hideRunnable);
                hideRunnable = null;
                // A running animation on the water-level button is cleared only while that button
                // is visible.
                if (attentionButton != null
                        && attentionButton.getVisibility() == View.VISIBLE) {
                    attentionButton.clearAnimation();
                }
            }
        }
    };

    /**
     * Handles the local save_track broadcast while the fragment is started: it copies the active
     * track under a new identifier into the tourist NTF folder, zips that folder and starts an
     * asynchronous upload of the archive.
     */
    public final BroadcastReceiver saveTrackReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equals("save_track")) {
                String activeTrackFilepath = intent.getStringExtra("active_track_filepath");
                String activeTrackUuid = intent.getStringExtra("active_track_uuid");
                // Both the file path and the track UUID extras are required; a missing or empty
                // one drops the broadcast before anything is copied.
                if (activeTrackFilepath == null || activeTrackFilepath.isEmpty() || activeTrackUuid == null || activeTrackUuid.isEmpty())
                    return;
                // A fresh random UUID, upper-cased, names the copies and the archive, so each
                // broadcast yields distinct names such as <UUID>.zip_ntf.
                String touristUuid = UUID.randomUUID().toString().toUpperCase();
                String subpathTouristNtf = Paths.subpathTouristNtf;

                FileUtils.copyFileRenamed(activeTrackFilepath, subpathTouristNtf, activeTrackUuid, touristUuid);
                // If exists also ".nts" associated file needs to be copied
                int pos = activeTrackFilepath.lastIndexOf('.');
                if (pos > 0 && activeTrackFilepath.substring(pos + 1).equalsIgnoreCase("ntf")) {
                    FileUtils.copyFileRenamed(activeTrackFilepath.substring(0, pos).concat(".nts"), subpathTouristNtf, activeTrackUuid, touristUuid);
                }

                String zippedNtfFile = touristUuid + ".zip_ntf";

                // zipTracks reports success as a boolean; on failure zippedFile stays null and no
                // upload is started.
                String zippedFile = UVMiddleware.zipTracks(subpathTouristNtf, zippedNtfFile, TrackItem.TrackFormat.NAVI_TRACK_FORMAT_NTF) ? subpathTouristNtf + "/" + zippedNtfFile : null;

                if (zippedFile != null) {
                    TrackManager.uploadTrackAsync(zippedFile, touristUuid);
                }
            }
        }
    };

    public ProgressDialog playbackProgressDialog = null;
    public TrackHelper playbackHelper = null;

    /**
     * Registered with RouteManager in onResume and removed in onDestroyView; its callbacks keep
     * the route button, follow mode, route console and console layout in step with routing
     * changes.
     */
    public final OnSimpleRouteModeChangedListener routeModeListener = new OnSimpleRouteModeChangedListener() {

        @Override
        public final void onRoutingTypeChanged(Route.RoutingType routingType) {
        }

        @Override
        public final void onRouteModeReset() {
            updateRouteButtonState();
        }

        // Highway changes are handled exactly like toll changes by delegating to
        // onAvoidTollsChanged.
        @Override
        public final void onAvoidHighwaysChanged(boolean automatic) {
            onAvoidTollsChanged(automatic);
        }

        @Override
        public final void onAvoidTollsChanged(boolean automatic) {
            mainView.updateFollowMode();
            // The route console shows while the route is navigated.
            if (routeConsoleVisibility != null) routeConsoleVisibility.refresh();
            updateRouteButtonState();
            updateConsoleLayout(MainMapFragment.this);
        }

        @Override
        public final void onModeEnded() {
            updateRouteButtonState();
        }

        // Ferry changes reuse the auto-routing handler, so they update only the route button and
        // the console layout.
        @Override
        public final void onAvoidFerriesChanged(boolean automatic) {
            onAutoRoutingChanged(automatic);
        }

        @Override
        public final void onAutoRoutingChanged(boolean automatic) {
            updateRouteButtonState();
            updateConsoleLayout(MainMapFragment.this);
        }

        @Override
        public final void onModeCleared() {
        }

        // While a track is active, sets track state 3 for a paused user track and 2 otherwise and
        // refreshes the track console; the route button is updated in either case.
        public final void onTrackPauseChanged(boolean pause) {
            if (trackManager != null && TrackManager.isTrackActive()) {
                if (UVMiddleware.isUserTrackPaused()) {
                    setTrackState(3);
                } else {
                    setTrackState(2);
                }
                trackConsoleVisibility.refresh();
            }
            updateRouteButtonState();
        }
    };

    /**
     * The boolean result gates the route menu: when it is true, both EnhancedActions and
     * BasicActions return false from addActions, so showRouteMenu builds no sheet.
     */
    public static boolean handleNavPlusPrompt(MainMapFragment fragment) {
        boolean hasNavPlus = BrinotorApplication.instance.getUserSubscriptionStatusUseCase().isSubscribed();
        if (!hasNavPlus && hasNavPlus && !NavSharedPreferencesHelper.getBoolean("enjoy_navplus_route", false)) {
            int step = fragment.enjoyPromptStep;
            if (step == 0) {
                fragment.enjoyPromptStep = step + 1;
            } else if (step == 2) {
                fragment.enjoyPromptStep = 1;
            }
            NavSharedPreferencesHelper.putBoolean("enjoy_navplus_route", true);
            if (fragment.mainView == null) {
                return true;
            }
            fragment.mainHandler.removeCallbacks(fragment.removeRunnable);
            return true;
        }
        return false;
    }

    // To HD and Handset
    public static void updateConsoleLayout(MainMapFragment fragment) {
        if (!TideCorrectionUICoordinator.getInstance().isActive() && !Constants.ready) {
            if (fragment.mainView.getCurrentMode() == MODE.NORMAL_MODE) {
                if (!fragment.activity.isSearchVisible() && !fragment.activity.isBottomsheetExpanded()) {
                    fragment.getView().findViewById(R.id.locationButton).setVisibility(View.VISIBLE);
                }
                fragment.getView().findViewById(R.id.belowButtonsLinearLayout).setVisibility(View.VISIBLE);
                // The distance button also needs no active search menu and no loaded tide or
                // current data.
                if (!fragment.searchActive && !fragment.tideCurrentViewModel.isDataLoaded()
                        && !fragment.activity.isSearchVisible() && !fragment.activity.isBottomsheetExpanded()) {
                    fragment.getView().findViewById(R.id.distanceButton).setVisibility(View.VISIBLE);
                }
                int chartSelectorVisibility;
                // Chart selector: visible only with wind off, no search and no expanded sheet, and
                // not while an Auto-routing route is being edited. Example: Auto routing while
                // editing gives GONE; Enhanced routing while editing gives VISIBLE when the other
                // conditions hold.
                if (!UVMiddleware.isWindEnabled()
                        && (Route.RoutingType.fromInteger(UVMiddleware.getRoutingType()) != Route.RoutingType.Auto
                        || !RouteManager.routeStatus.isEditing())
                        && !fragment.activity.isSearchVisible() && !fragment.activity.isBottomsheetExpanded()) {
                    chartSelectorVisibility = View.VISIBLE;
                } else {
                    chartSelectorVisibility = View.GONE;
                }
                fragment.getView().findViewById(R.id.chart_selector_button).setVisibility(chartSelectorVisibility);
                // The marker-on-the-fly button follows a stricter rule than the chart selector:
                // any route editing hides it, whatever the routing type.
                boolean markerVisible = !UVMiddleware.isWindEnabled() && !RouteManager.routeStatus.isEditing()
                        && !fragment.activity.isSearchVisible() && !fragment.activity.isBottomsheetExpanded();
                BrinotorApplication.instance.getMarkerOnTheFly().setShowing(markerVisible);
            }
            UVMiddleware.setScaleVisibility(View.VISIBLE);

            // On tablets an enabled route that is navigating sets the right ENM box's bottom
            // margin to 5 dp.
            if (BrinotorApplication.isTablet() && RouteManager.routeStatus.isEnabled() && RouteManager.routeStatus.isNavigating()) {
                fragment.overlayView.setRightENMBoxBottomMargin(Utils.dpToPx(5));
            }

            if (BrinotorApplication.isTablet()) {
                RelativeLayout.LayoutParams locationButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                locationButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                locationButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                LinearLayout locationButtonContainer = (LinearLayout) fragment.getView().findViewById(R.id.locationButtonContainer);

                // The RelativeLayout rules are applied only when the container's parent is a
                // RelativeLayout, since a parent expects its own LayoutParams type.
                if (locationButtonContainer != null && locationButtonContainer.getParent() instanceof RelativeLayout) {
                    locationButtonContainer.setLayoutParams(locationButtonLayoutParams);
                }
            }
        }
    }

    /**
     * Replaces all four margins and reassigns the params so the change is laid out; a null view is
     * ignored, and params that are not MarginLayoutParams make the cast throw ClassCastException.
     */
    public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onMenuStatusChanged(int menu, boolean visible) {
        if (visible) {
            settingsButton.setActivated(true);
            // Only menu ids 1 and 2 count as a search; opening any other menu clears searchActive.
            searchActive = menu == 1 || menu == 2;

            // Show search close button
            if (searchCloseButton == null && belowButtonsLayout != null) {
                // Inflated without attaching to the parent, so the explicit addView places it;
                // while the field is non-null the same button is reused.
                searchCloseButton = (Button) activity.getLayoutInflater().inflate(R.layout.search_close_button, belowButtonsLayout, false);
                searchCloseButton.setOnClickListener(new MainMapSearchCloseClickListener(this));
                belowButtonsLayout.addView(searchCloseButton);
            }

        } else {

            // shrink selected route in advancedRouteDetailDLG
            if (BrinotorApplication.isTablet()) {
                if (routeDetailsController != null && routeDetailsController instanceof AdvancedRouteDetailsHdController) {
                    ((AdvancedRouteDetailsHdController) routeDetailsController).setExpanded(false);
                }
            }

            settingsButton.setActivated(false);
            searchActive = false;
        }
        // The camera is hidden first and shown again only below, with no search, no loaded tide
        // data and a camera available, so its final state depends only on the current conditions.
        Utils.setViewVisibility(getView(), R.id.camera, View.GONE);

        if (!searchActive && !tideCurrentViewModel.isDataLoaded()) {
            Utils.setViewVisibility(getView(), R.id.searchButton, View.VISIBLE);
            if (BrinotorApplication.isCameraAvailable()) {
                Utils.setViewVisibility(getView(), R.id.camera, View.VISIBLE);
            }
        } else {
            Utils.setViewVisibility(getView(), R.id.searchButton, View.GONE);
        }

        // Removed whenever no search is active, including when a non-search menu opens; nulling
        // the field lets the next search menu inflate a new button.
        if (searchCloseButton != null && !searchActive) {
            // Hide searchCloseButton
            belowButtonsLayout.removeView(searchCloseButton);
            searchCloseButton = null;
        }

        // editRouteController must be set when this runs, as it is used here without a null check.
        if (visible != editRouteController.menuOpen) {
            editRouteController.menuOpen = visible;
            editRouteController.updateLayout();
            editRouteController.updateMenuPosition();
        }
        updateRouteButtonState();
    }

    /**
     * Measures the popup content, sizes attentionPopup to it and returns the drop-down offset that
     * puts the popup above the attention button with its arrow over the button centre. Width is
     * bounded AT_MOST by mainArea, or UNSPECIFIED when mainArea is missing or has width 0.
     * attentionPopup and attentionButton must be non-null.
     */
    public final Point measurePopupPosition(View popupContentView) {
        int maxParentWidth;
        if (mainArea != null) {
            maxParentWidth = mainArea.getWidth();
        } else {
            maxParentWidth = 0;
        }

        int widthSpec = maxParentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(maxParentWidth, View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupContentView.measure(widthSpec, heightSpec);
        int customViewMeasuredWidth = popupContentView.getMeasuredWidth();
        int customViewMeasuredHeight = popupContentView.getMeasuredHeight();
        attentionPopup.setWidth(customViewMeasuredWidth);
        attentionPopup.setHeight(customViewMeasuredHeight);

        int popupArrowMargin = getResources().getDimensionPixelSize(R.dimen.buttonPopupArrowMargin);
        int popupOffsetX = popupContentView.getPaddingRight() + popupArrowMargin;
        popupOffsetX += getResources().getDimensionPixelSize(R.dimen.buttonPopupArrowWidth) / 2;

        // Example: button 100×80 px, content 300×120 px, right padding 10, arrow margin 12 and
        // arrow width 20 give popupOffsetX = 10 + 12 + 10 = 32, x = 50 - (300 - 32) = -218 and y =
        // -(80 + 120) = -200. The negative y lifts the popup above the anchor, since
        // showAsDropDown offsets from the anchor's bottom edge.
        int x = attentionButton.getWidth() / 2 - (customViewMeasuredWidth - popupOffsetX);
        int y = -(attentionButton.getHeight() + customViewMeasuredHeight);
        return new Point(x, y);
    }

    @Override
    public final void onMapUpdated() {
        if (!routeConsoleVisibility.isVisible() && !trackConsoleVisibility.isVisible()) {
            return;
        }
        mainView.invalidate();
    }

    /**
     * Tablet placement of the distance-and-scale layout and the right ENM box, based on whether
     * the settings button and the box overlap horizontally. The results go to
     * setDistanceButtonMargins, where the value named top here becomes the distance layout's
     * bottom margin and the value named bottom becomes the ENM box's bottom margin. This also runs
     * from onGlobalLayout, so any exception is logged instead of propagating.
     */
    public final void positionDistanceButtonHd() {
        try {
            int[] settingsButtonPosition = new int[2];
            int[] box2Position = new int[2];
            int[] distanceButtonPosition = new int[2];

            Rect mainMenuLayoutRect = new Rect();
            // Without a settings button nothing is measured and the margins stay as they were.
            if (settingsButton == null) return;
            settingsButton.getLocalVisibleRect(mainMenuLayoutRect);
            settingsButton.getLocationInWindow(settingsButtonPosition);

            View rightENMBoxBottom = routeNavigationConsoleView.getRightENMBoxBottom();
            Rect box2Rect = new Rect();
            rightENMBoxBottom.getLocalVisibleRect(box2Rect);
            rightENMBoxBottom.getLocationInWindow(box2Position);

            // perimeter1 is the settings button's right edge and perimeter2 the ENM box's left
            // edge, both in window coordinates; y2 is the box's bottom edge. A zero perimeter is
            // treated as no overlap.
            int perimeter1 = mainMenuLayoutRect.right + settingsButtonPosition[0];
            int perimeter2 = box2Position[0];

            int y2 = box2Rect.bottom + box2Position[1];

            Rect footerLayoutRect = new Rect();
            getView().getLocalVisibleRect(footerLayoutRect);

            Rect distanceButtonRect = new Rect();
            View distanceButton = getView().findViewById(R.id.distanceButtonAndScaleLayout);
            distanceButton.getLocalVisibleRect(distanceButtonRect);
            distanceButton.getLocationInWindow(distanceButtonPosition);

            Rect viewGroupRect = new Rect();
            View viewGroup = getView().findViewById(R.id.lower_container);
            viewGroup.getLocalVisibleRect(viewGroupRect);

            int distanceMargins = (int) BrinotorApplication.getAppResources().getDimension(R.dimen.map_button_margins);
            int footerMargin = (int) BrinotorApplication.getAppResources().getDimension(R.dimen.base_margin);

            if (RouteManager.routeStatus.isNavigating()) {

                // The lower container's height counts only while it is visible, so hidden route
                // buttons reserve no space.
                int routeButtonsHeight = 0;
                if (viewGroup.getVisibility() == View.VISIBLE)
                    routeButtonsHeight = viewGroupRect.height();

                // Overlap while navigating raises the ENM box above the settings row. Example:
                // footer margin 8, button margin 10, settings height 48 and no route buttons give
                // bottom 66; a box height of 120 gives top 186; a visible 40 px download panel
                // moves 40 from top to bottom, giving top 146 and bottom 106.
                if (perimeter1 >= perimeter2 && perimeter1 != 0 && perimeter2 != 0) {
                    if (y2 > settingsButtonPosition[1]) {

                        int calculatedBottomMargin = footerMargin
                                + distanceMargins
                                + mainMenuLayoutRect.height()
                                + routeButtonsHeight;

                        int calculatedTopMargin = box2Rect.height() + calculatedBottomMargin;
                        // If download panel is bigger than tide panel
                        if (activity.mainView.getDownloadContainer().getVisibility() == View.VISIBLE) {
                            Rect downloadLayoutRect = new Rect();
                            activity.mainView.getDownloadContainer().getLocalVisibleRect(downloadLayoutRect);
                            calculatedTopMargin -= downloadLayoutRect.height();
                            calculatedBottomMargin += downloadLayoutRect.height();
                        }

                        setDistanceButtonMargins(distanceButton, distanceMargins, calculatedTopMargin, calculatedBottomMargin);
                        return;
                    }
                    int calculatedBottomMargin = footerMargin
                            + distanceMargins
                            + mainMenuLayoutRect.height() + routeButtonsHeight;

                    int calculatedTopMargin = box2Rect.height() + calculatedBottomMargin;

                    // If download panel is bigger than tide panel
                    if (activity.mainView.getDownloadContainer().getVisibility() == View.VISIBLE) {
                        Rect downloadLayoutRect = new Rect();
                        activity.mainView.getDownloadContainer().getLocalVisibleRect(downloadLayoutRect);
                        calculatedTopMargin -= downloadLayoutRect.height();
                        calculatedBottomMargin += downloadLayoutRect.height();
                    }

                    setDistanceButtonMargins(distanceButton, distanceMargins, calculatedTopMargin, calculatedBottomMargin);
                    return;
                }
                // No overlap while navigating: the distance value starts at 0 and the box sits
                // just above the route buttons; a visible download panel makes the first value
                // negative by its height and adds that height to the second.
                int calculatedTopMargin = 0;
                int calculatedBottomMargin = routeButtonsHeight + distanceMargins;
                if (activity.mainView.getDownloadContainer().getVisibility() == View.VISIBLE) {
                    Rect downloadLayoutRect = new Rect();
                    activity.mainView.getDownloadContainer().getLocalVisibleRect(downloadLayoutRect);
                    calculatedTopMargin = 0 - downloadLayoutRect.height();
                    calculatedBottomMargin += downloadLayoutRect.height();
                }
                setDistanceButtonMargins(distanceButton, distanceMargins, calculatedTopMargin, calculatedBottomMargin);
                return;
            }

            // Not navigating: both values start from the lower container height (when visible)
            // plus the button margin, and the distance layout is further lifted by y2.
            View routeHdEndPoint = getView().findViewById(R.id.routeHdEndPoint);
            if ((routeHdEndPoint != null ? routeHdEndPoint.getHeight() : -1) < 1) {
                Utils.dpToPx(110);
            }
            int bottomMargin = (viewGroup.getVisibility() == View.VISIBLE ? viewGroupRect.height() : 0) + distanceMargins;
            setDistanceButtonMargins(distanceButton, distanceMargins, y2 + bottomMargin, bottomMargin);
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder("Exception:"), "MainMapFragment", th);
        }
    }

    /**
     * Handset variant using fixed 5-pixel values, in raw pixels rather than dp. It does nothing
     * without a settings button, applies 5/5/5 when no route is navigating, and otherwise uses the
     * same overlap test as the tablet version; in the overlap case it changes margins only when
     * the box's bottom lies below the settings button's top.
     */
    public final void positionDistanceButtonHandset() {
        int[] settingsButtonPosition = new int[2];
        int[] box2Position = new int[2];
        int[] distanceButtonPosition = new int[2];

        Rect mainMenuLayoutRect = new Rect();
        if (settingsButton != null) {
            settingsButton.getLocalVisibleRect(mainMenuLayoutRect);
            settingsButton.getLocationInWindow(settingsButtonPosition);

            View rightENMBoxBottom = routeNavigationConsoleView.getRightENMBoxBottom();
            Rect box2Rect = new Rect();
            rightENMBoxBottom.getLocalVisibleRect(box2Rect);
            rightENMBoxBottom.getLocationInWindow(box2Position);

            int perimeter1 = mainMenuLayoutRect.right + settingsButtonPosition[0];
            int perimeter2 = box2Position[0];

            int y2 = box2Rect.bottom + box2Position[1];

            Rect footerLayoutRect = new Rect();
            getView().getLocalVisibleRect(footerLayoutRect);

            Rect distanceButtonRect = new Rect();
            View distanceButton = getView().findViewById(R.id.distanceButtonAndScaleLayout);
            distanceButton.getLocalVisibleRect(distanceButtonRect);
            distanceButton.getLocationInWindow(distanceButtonPosition);

            if (!RouteManager.routeStatus.isNavigating()) {
                setDistanceButtonMargins(distanceButton, 5, 5, 5);
                return;
            }

            // No overlap: the distance layout is lifted by the route end-point view's height, or
            // by 110 dp when that view is missing or reports a height below 1.
            if (perimeter1 < perimeter2 || perimeter1 == 0 || perimeter2 == 0) {
                View routeHdEndPoint = getView().findViewById(R.id.routeHdEndPoint);
                int endPointHeight = routeHdEndPoint != null ? routeHdEndPoint.getHeight() : -1;
                setDistanceButtonMargins(distanceButton, 5, endPointHeight < 1 ? Utils.dpToPx(110) : endPointHeight, 5);
                return;
            }

            int settingsButtonY = settingsButtonPosition[1];
            if (y2 > settingsButtonY) {
                // Example: footer bottom 1800, settings top 1600, box bottom 150 and 25 dp taken
                // as 50 px give 1800 - 1600 - 150 = 50 for the distance layout and 1800 - 1600 +
                // 50 = 250 for the ENM box.
                int topMargin = footerLayoutRect.bottom - settingsButtonY - box2Rect.bottom;
                int extraMargin = Utils.dpToPx(25);
                setDistanceButtonMargins(distanceButton, 5, topMargin, footerLayoutRect.bottom - settingsButtonPosition[1] + extraMargin);
            }
        }
    }

    @Override
    public final void onRouteUpdated(SearchResult routeSearch) {
    }

    /**
     * Shows the water-level attention button only in NORMAL_MODE or DOWNLOAD_INSTALL on a non-GOV
     * map and only for a non-zero pool water level. Example: level -2 shows it unless a search is
     * active or tide data is loaded; level 0 hides it and closes an open popup. A button that is
     * INVISIBLE is left untouched, and without map settings the level counts as 0.
     */
    public final void updateAttentionButton() {
        if (mainView != null) {
            MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
            float waterLevel = currentSetting != null ? currentSetting.getPoolWaterLevel() : 0.0F;
            MODE currentMode = mainView.getCurrentMode();
            // && binds tighter than ||: the button is hidden when the mode is neither of the two,
            // or when a current setting exists with the GOV map mode.
            if (currentMode != MODE.NORMAL_MODE && currentMode != MODE.DOWNLOAD_INSTALL
                    || currentSetting != null && currentSetting.getSelectedMapMode() == MapType.GOV) {
                setAttentionButtonVisibility(View.GONE);
                return;
            }
            View view = attentionButton;
            if (view != null && view.getVisibility() != View.INVISIBLE) {
                if (waterLevel != 0.0) {
                    if (!searchActive && !tideCurrentViewModel.isDataLoaded()) {
                        setAttentionButtonVisibility(View.VISIBLE);
                    }
                    return;
                }
                setAttentionButtonVisibility(View.GONE);
                if (attentionPopup != null) {
                    // With a popup present, toggleWaterLevelPopup dismisses it and clears
                    // attentionPopup.
                    toggleWaterLevelPopup();
                }
            }
        }
    }

    /**
     * Called for EDIT_ROUTE with the static editMode. NONE starts no edit: it arms showEditActions
     * and reopens the route menu so EnhancedActions offers the edit choices. MANUAL_EDIT and
     * AUTO_EDIT set Enhanced or Auto routing before beginRouteEdit, close the side menu and switch
     * a track button in state 2 to state 4.
     */
    public final void handleEditModeSelected(SelectedEditMode mode) {
        if (mode == SelectedEditMode.NONE) {
            showEditActions = true;
            routeMenu.showRouteMenu();
            return;
        }
        if (mode == SelectedEditMode.MANUAL_EDIT) {
            showEditActions = false;
            RouteManager.setRoutingType(Route.RoutingType.Enhanced);
            RouteManager.beginRouteEdit();
            activity.closeSideMenu();
            if (trackButton.trackState == 2) {
                setTrackState(4);
            }
            return;
        }
        if (mode == SelectedEditMode.AUTO_EDIT) {
            showEditActions = false;
            RouteManager.setRoutingType(Route.RoutingType.Auto);
            RouteManager.beginRouteEdit();
            activity.closeSideMenu();
            if (trackButton.trackState == 2) {
                setTrackState(4);
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        refreshWiFishState();
        ConsoleSet set = consoleSet;
        set.hidden = hidden;
        set.update();
    }

    public final void scheduleAttentionFade() {
        // scheduleAttentionFade and scheduleAttentionShow post to the same handler with the same
        // 250 ms delay, so calling them in that order runs the fade action before the show action.
        handler.postDelayed(new FragmentRunnable(this, 2), 250L);
    }

    /**
     * Tablets report download state through routeDetailsController, which must be non-null here;
     * handsets use the edit route header only when one exists.
     */
    public final void setRouteDownloading(boolean downloading) {
        if (BrinotorApplication.isTablet()) {
            routeDetailsController.setDownloading(downloading);
            return;
        }
        RouteDetailsHeaderView headerView = editRouteController.headerView;
        if (headerView != null) {
            headerView.setDownloading(downloading);
        }
    }

    public final void scheduleAttentionShow() {
        handler.postDelayed(new FragmentRunnable(this, 1), 250L);
    }

    /**
     * Acts as a toggle: an existing popup is dismissed and cleared; otherwise a new one is built
     * and shown against the attention button, unless a search or an expanded bottom sheet is
     * showing. Nothing happens while the activity is finishing.
     */
    public final void toggleWaterLevelPopup() {
        if (!activity.isFinishing()) {
            PopupWindow popup = attentionPopup;
            if (popup != null) {
                popup.dismiss();
                attentionPopup = null;
                return;
            }
            if (!activity.isSearchVisible() && !activity.isBottomsheetExpanded()) {
                View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_attention_layout, null, false);
                TextView attentionText = (TextView) popupView.findViewById(R.id.popup_attention_text);
                attentionPopup = new PopupWindow(popupView, -2, -2, false);
                attentionPopup.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
                attentionPopup.setOutsideTouchable(true);
                // A 1×1 ARGB_8888 bitmap starts fully transparent, so the popup gets a non-null
                // but invisible background drawable alongside the outside-touch setting.
                attentionPopup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
                attentionPopup.setTouchInterceptor(new MainMapWaterLevelPopupTouchListener(this));
                MapSettingsModel currentSetting = MapSettings.getCurrentSetting();
                GlobalSettingsModel currentGlobalSetting = MapSettings.getCurrentGlobalSetting();
                if (currentSetting != null && currentGlobalSetting != null) {
                    int poolWaterLevel = currentSetting.getPoolWaterLevel();
                    String shortDepthUnits = SettingsData.getInstance().getShortDepthUnits();
                    // The text is the upper-cased attention string in the default locale, the
                    // level with an explicit plus sign when positive, and the short depth unit:
                    // level 3 with unit ft gives "… +3 ft", level -2 gives "… -2 ft", level 0
                    // gives "… 0 ft".
                    attentionText.setText(activity.getResources().getText(R.string.water_level_attention).toString()
                            .toUpperCase(Locale.getDefault()) + " "
                            + (poolWaterLevel > 0 ? "+" + poolWaterLevel : String.valueOf(poolWaterLevel))
                            + " " + shortDepthUnits);
                    // Clipping is off, so the popup may extend past the screen edges when the
                    // offsets from measurePopupPosition push it there.
                    attentionPopup.setClippingEnabled(false);
                    Point point = measurePopupPosition(popupView);
                    popupOffset = point;
                    attentionPopup.showAsDropDown(attentionButton, point.x, point.y, 51);
                }
            }
        }
    }

    /**
     * EXTENTS updates the map extent and may offer migration. BALLOON opens the info view for the
     * tapped item. QUICKINFO lists the items under a tap. HIGHLIGHT_MODULE_DOCK turns a highlight
     * URL into a balloon item. Parse errors are logged and the event is dropped.
     */
    @Override
    public final void onDataChanged(Watcher.Modules module, String jsonData) {
        // The extent is applied first in every case; the migration check also needs MPU below 125,
        // NORMAL_MODE, no route editing and Constants.ready unset.
        if (module == Watcher.Modules.EXTENTS) {
            try {
                ExtentModel model = gson.fromJson(jsonData, ExtentModel.class);
                mainView.onExtentChanged(model);
                if (UVMiddleware.getMPU() < 125.0 && mainView.getCurrentMode() == MODE.NORMAL_MODE
                        && !RouteManager.routeStatus.isEditing() && !Constants.ready) {
                    showMigrationDialogIfNeeded();
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("OnDataChanged Exception:"), "MainMapFragment", e);
            }
        } else if (module == Watcher.Modules.BALLOON) {
            try {
                // Marks the HD route details controller as having an open balloon before any
                // parsing that could fail.
                if (BrinotorApplication.isTablet()) {
                    if (routeDetailsController != null && routeDetailsController instanceof AdvancedRouteDetailsHdController) {
                        ((AdvancedRouteDetailsHdController) routeDetailsController).balloonOpened = true;
                    }
                }

                // The tapped item comes from UVMiddleware, not from the JSON; the parsed highlight
                // is only compared with the item's first url.
                SelectHighlight selectedHighlight = new Gson().fromJson(jsonData, SelectHighlight.class);

                NavItem lastSelectedItem = UVMiddleware.getItemBalloon();
                if (lastSelectedItem == null) {
                    GRMNLog.Companion.error("MainMapFragment", "Fatal error null element - inJsonData: " + jsonData);
                    return;
                }

                String name = lastSelectedItem.name;
                boolean gotoAllowed = lastSelectedItem.gotoAllowed;
                int type = lastSelectedItem.categoryId;

                // With no urls: an item with a database id opens MarkerInfoFragment, on tablets in
                // WrapperActivity with request code 1 and on handsets through MarkerInfoRunnable
                // after 500 ms; an item with a uuid opens the same fragment with dbId
                // Integer.MIN_VALUE; any other item goes to BalloonInfoRunnable after 500 ms.
                if (lastSelectedItem.urls.isEmpty()) {
                    if (lastSelectedItem.dbId != -1) {
                        activity.closeSideMenu();

                        Bundle bundle = new Bundle();
                        bundle.putInt("dbId", lastSelectedItem.dbId);
                        bundle.putInt("XCoord", lastSelectedItem.getX());
                        bundle.putInt("YCoord", lastSelectedItem.getY());
                        bundle.putBoolean("mapButtonFlag", true);
                        bundle.putBoolean("goto_allowed", gotoAllowed);

                        if (BrinotorApplication.isTablet()) {
                            Intent quickInfoIntent = new Intent(activity.getApplicationContext(), WrapperActivity.class);
                            bundle.putString("fragment_package_name", MarkerInfoFragment.getFragmentTag());

                            // The info screen is told a download is active when the map is in any
                            // mode but NORMAL_MODE or a basemap download is running.
                            quickInfoIntent.putExtra("SETTINGS_DOWNLOAD_ACTIVE", mainView.getCurrentMode() != MODE.NORMAL_MODE || BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress());

                            quickInfoIntent.putExtras(bundle);
                            activity.startActivityForResult(quickInfoIntent, 1);
                        } else {
                            GeoIcon icon = DBUtils.getIcon(activity, lastSelectedItem.dbId);
                            new Handler(Looper.getMainLooper()).postDelayed(new MarkerInfoRunnable(this, 3, icon, lastSelectedItem), 500L);
                        }
                        UVMiddleware.resetHighlightViews();
                    } else if (!lastSelectedItem.getUuid().isEmpty()) {
                        Intent quickInfoIntent = new Intent(activity.getApplicationContext(), WrapperActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("fragment_package_name", MarkerInfoFragment.getFragmentTag());
                        bundle.putInt("dbId", Integer.MIN_VALUE);
                        bundle.putInt("XCoord", lastSelectedItem.getX());
                        bundle.putInt("YCoord", lastSelectedItem.getY());
                        bundle.putString("name", name);
                        bundle.putString("uuid", lastSelectedItem.getUuid());
                        bundle.putBoolean("current_location", false);

                        bundle.putBoolean("SETTINGS_DOWNLOAD_ACTIVE", mainView.getCurrentMode() != MODE.NORMAL_MODE || BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress());

                        quickInfoIntent.putExtras(bundle);
                        activity.startActivityForResult(quickInfoIntent, 1);
                        UVMiddleware.resetHighlightViews();
                        TideCorrectionUICoordinator.getInstance().overlayShown.postValue(Boolean.FALSE);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new BalloonInfoRunnable(this, lastSelectedItem, 0), 500L);
                    }
                } else if (selectedHighlight.url.compareTo((String) lastSelectedItem.urls.elementAt(0)) == 0) {
                    Bundle bundle = new Bundle();
                    ArrayList<String> saveList = new ArrayList<>();
                    boolean ugc = Utils.isFeatureEnabled("UGC_ON");
                    // Fetches detailed info for each url synchronously on this thread, so
                    // saveList's order matches the urls; UGC data is requested when the UGC_ON
                    // feature is enabled.
                    for (int cacheCtr = 0; cacheCtr < lastSelectedItem.urls.size(); cacheCtr++) {
                        GRMNLog.Companion.debug("MainMapFragment", "url: " + (String) lastSelectedItem.urls.elementAt(cacheCtr));
                        NavManager navManager = BrinotorApplication.appConfig.getNavManager();
                        String url = (String) lastSelectedItem.urls.elementAt(cacheCtr);
                        Point position = lastSelectedItem.position;
                        saveList.add(cacheCtr, navManager.syncGetDetailedInfoForUrl(url, lastSelectedItem.name, position.x, position.y, ugc, false));
                    }

                    // An empty result, or a first entry equal to "error" in any letter case, ends
                    // here without opening anything.
                    if (saveList.isEmpty() || saveList.get(0).equalsIgnoreCase("error")) {
                        GRMNLog.Companion.debug("MainMapFragment", "No data");
                        return;
                    }

                    Locale.getDefault();

                    // Items that are neither tides nor currents open an info page; tide and
                    // current items open the tide/current panel on the map instead.
                    if (type != UVMiddleware.getTideId() && type != UVMiddleware.getCurrentId()) {
                        bundle.putStringArray("detInfos", saveList.toArray(new String[saveList.size()]));
                        bundle.putString("url", (String) lastSelectedItem.urls.elementAt(0));

                        Location location = NavManager.mMtoLatLong(lastSelectedItem.position);
                        bundle.putDouble("lat", location.getLatitude());
                        bundle.putDouble("lon", location.getLongitude());
                        bundle.putInt("x", lastSelectedItem.getX());
                        bundle.putInt("y", lastSelectedItem.getY());
                        bundle.putInt("XCoord", lastSelectedItem.getX());
                        bundle.putInt("YCoord", lastSelectedItem.getY());
                        bundle.putInt("qiIndex", lastSelectedItem.qiIndex);

                        bundle.putInt("subtype", type);
                        bundle.putString("category", lastSelectedItem.category);
                        bundle.putInt("categoryId", type);
                        bundle.putSerializable("vhf", lastSelectedItem.vhfInfo);
                        // A non-positive icon resource falls back to nil_icon; the icon file name
                        // is added only when present and non-empty.
                        int iconId = lastSelectedItem.iconResId;
                        if (iconId > 0)
                            bundle.putInt("iconId", iconId);
                        else
                            bundle.putInt("iconId", R.drawable.nil_icon);
                        String iconFileName = lastSelectedItem.iconFileName;
                        if (iconFileName != null && !iconFileName.isEmpty()) {
                            bundle.putString("iconFileName", lastSelectedItem.iconFileName);
                        }

                        bundle.putInt("dbId", lastSelectedItem.dbId);
                        bundle.putString("name", name);
                        bundle.putBoolean("goto_allowed", gotoAllowed);
                        bundle.putBoolean("from_balloon", true);

                        NavManager nm = BrinotorApplication.appConfig.getNavManager();
                        if (nm != null) {
                            // The rating is optional: any Throwable while fetching it is caught
                            // and the bundle goes out without rating_info_extra_key.
                            try {
                                RatingInfo rating = nm.getRatingInfo((String) lastSelectedItem.urls.elementAt(0));
                                if (rating != null)
                                    bundle.putParcelable("rating_info_extra_key", rating);
                            } catch (Throwable th) {
                            }
                        }

                        if (BrinotorApplication.isTablet()) {
                            Intent quickInfoIntent = new Intent(activity, WrapperActivity.class);
                            // Any detail string containing ACCOBJECT selects the ACC info
                            // container, otherwise ObjectInfoFragment; the fragment name is built
                            // from the class's package name plus its simple name and opened with
                            // request code 3.
                            boolean isACC = false;
                            for (String buffer : saveList) {
                                if (buffer.contains("ACCOBJECT")) {
                                    isACC = true;
                                    break;
                                }
                            }
                            if (isACC) {
                                bundle.putString("fragment_package_name", AccObjectInfoContainerFragment.class.getPackage().getName() + ".AccObjectInfoContainerFragment");
                            } else {
                                bundle.putString("fragment_package_name", ObjectInfoFragment.class.getPackage().getName() + ".ObjectInfoFragment");
                            }

                            quickInfoIntent.putExtras(bundle);
                            activity.closeSideMenu();
                            activity.startActivityForResult(quickInfoIntent, 3);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new BalloonInfoRunnable(this, lastSelectedItem, 1), 500L);
                        }
                        UVMiddleware.resetHighlightViews();
                    } else {
                        // Tide or current item: the highlight is taken from the balloon, the side
                        // menu closes, the panel opens expanded at the item's map position, the
                        // weather panel closes and follow mode is refreshed.
                        mainView.setBalloonTouched(true);
                        boolean isTide = type == UVMiddleware.getTideId();
                        UVMiddleware.tcHighlightFromBalloonEx((String) lastSelectedItem.urls.elementAt(0));

                        activity.closeSideMenu();

                        NOverlayView overlay = overlayView;
                        String url = (String) lastSelectedItem.urls.elementAt(0);
                        overlay.showTideCurrentPanel(lastSelectedItem.getX(), lastSelectedItem.getY(), url, isTide, true);
                        weatherController.close();
                        mainView.updateFollowMode();
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Fatal exception e:"), "MainMapFragment", e);
            }
        } else if (module == Watcher.Modules.QUICKINFO) {
            try {
                // The items under a quick-info lookup's point (x, y in map units) open the list of
                // the quick-info sheet; with none under it nothing opens.
                JsonObject answer = gson.fromJson(jsonData, JsonObject.class);
                if (answer.getAsJsonArray("items") == null || answer.getAsJsonArray("items").size() == 0) {
                    return;
                }
                // The download flag passed to the sheet is computed the same way as for the
                // balloon info screens.
                quickInfoViewModel.showQuickInfo(answer.get("x").getAsInt(), answer.get("y").getAsInt(), jsonData,
                        mainView.getCurrentMode() != MODE.NORMAL_MODE || BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress(), false);
                QuickInfoHelper.showPage(activity, new QuickInfoFragment());
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("OnDataChanged Exception:"), "MainMapFragment", e);
            }
        } else if (module == Watcher.Modules.HIGHLIGHT_MODULE_DOCK) {
            try {
                SelectHighlight selectedHighlight = gson.fromJson(jsonData, SelectHighlight.class);
                String highlightJsonInfo = UVMiddleware.getJsonDataFromUrl(selectedHighlight.url);
                // An empty JSON string leaves everything as is; otherwise the highlight is marked
                // touched and its position, name, category, id and url, with its goto and details
                // flags, are stored as the balloon item.
                if (!highlightJsonInfo.isEmpty()) {
                    mainView.setHighlightTouched(true);

                    ItemUrl item = new Gson().fromJson(highlightJsonInfo, ItemUrl.class);
                    String url = selectedHighlight.url;
                    UVMiddleware.setNavItemBalloon(item.x, item.y, -1, item.name, item.category, item.id, url, 0, "", "", null,
                            UVMiddleware.isGotoAllowed(url), UVMiddleware.hasMoreDetails(selectedHighlight.url));
                    return;
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Fatal exception e:"), "MainMapFragment", e);
            }
        }
    }

    /**
     * false restores the stored left, right and bottom footer margins and keeps the current top.
     * true sets the footer's bottom margin to 0, widens the sides by 16 dp in landscape, and moves
     * the spacing into the lower container's bottom padding, reduced by 16 dp on handsets.
     * Example: footerBottomMargin 96 px with 16 dp = 32 px gives padding 64 on a handset and 96 on
     * a tablet. A null argument fails on unboxing.
     */
    public final void adjustFooterForBottomSheet(Boolean expanded) {
        View root = getView();
        if (root != null) {
            View footer = (ViewGroup) root.findViewById(R.id.footerLayout);
            if (!expanded) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
                setMargins(footer, footerLeftMargin, layoutParams.topMargin, footerRightMargin, footerBottomMargin);
                return;
            }
            boolean landscape = OrientationUtils.isLandscape(requireContext());
            if (footer != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
                int leftMargin = landscape ? footerLeftMargin + UtilsKt.dp(16) : footerLeftMargin;
                int rightMargin = landscape ? footerRightMargin + UtilsKt.dp(16) : footerRightMargin;
                setMargins(footer, leftMargin, layoutParams.topMargin, rightMargin, 0);
            }
            View lowerContainer = (ViewGroup) getView().findViewById(R.id.lower_container);
            if (lowerContainer != null) {
                int bottomPadding = !BrinotorApplication.isTablet() ? footerBottomMargin - UtilsKt.dp(16) : footerBottomMargin;
                lowerContainer.setPadding(lowerContainer.getPaddingLeft(), lowerContainer.getPaddingTop(), lowerContainer.getPaddingRight(), bottomPadding);
            }
        }
    }

    /**
     * Puts the map into the control state of its mode: DOWNLOAD_INSTALL starts download progress,
     * SELECT_DOWNLOAD_AREA picks purge or area selection by submode, and other modes return to
     * normal unless LSC editing, the tide correction flow or the location popup is active. With
     * wind enabled the controls in mainArea are then hidden.
     */
    public final void updateZoomControls() {
        NMainView view = mainView;
        if (view != null) {
            MODE currentMode = view.getCurrentMode();
            switch (currentMode) {
                case DOWNLOAD_INSTALL:
                    mainView.startMapDownloadProgress();
                    return;
                case SELECT_DOWNLOAD_AREA: {
                    if (mainView.getCurrentSubMode() == SUBMODE.PURGE) {
                        mainView.setPurgeAreaMode();
                        return;
                    }
                    mainView.setSelectDownloadAreaMode();
                    return;
                }
                default:
                    if (!LSCEditingUtilitiesKt.getEditingEnabled() && !TideCorrectionUICoordinator.getInstance().isActive() && mainView != null && !overlayView.isLocationPopupVisible()) {
                        mainView.setNormalMode();
                    }
                    if (weatherController == null ? false : UVMiddleware.isWindEnabled()) {
                        setMapControlsVisibility(mainArea, View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * On handsets a route button in state 2 drops to state 3, and a track in state 4 only returns
     * to state 3 when paused or 2 otherwise and re-shows the console. Otherwise the state becomes
     * 2 and the user track status decides: empty starts tracking, paused resumes, tracking opens a
     * save/pause/delete sheet, and USER_TRACKING_EMPTY stops tracking and resets to state 0.
     */
    public final void onTrackButtonClicked() {
        BrinotorApplication.getAnalytics().logEvent("tracking_button_pressed");
        if (!BrinotorApplication.isTablet()) {
            RouteButton button = routeButton;
            if (button.routeState == 2) {
                button.setRouteState(3);
            }
            if (trackButton.trackState == 4) {
                if (UVMiddleware.isUserTrackPaused()) {
                    setTrackState(3);
                } else {
                    setTrackState(2);
                }
                trackConsoleVisibility.refresh();
                return;
            }
        }
        TrackHelper.UserTrackStatus status = TrackHelper.getUserTrackStatus();
        if (status == TrackHelper.UserTrackStatus.USER_TRACK_EMPTY) {
            // The track console manager is flagged for an empty user track before the state change
            // below refreshes the console.
            if (trackConsoleManager != null) {
                trackConsoleManager.resetOnStart = true;
            }
        }
        setTrackState(2);
        Activity hostActivity = activity;
        if (hostActivity != null && !hostActivity.isFinishing()) {
            ActionWidgetFactory factory = new ActionWidgetFactory(activity);
            ActionSheet.BaseAction saveAction = factory.createAction(MenuCommand.SAVE_TRACK, activity.getString(R.string.save));
            ActionSheet.BaseAction pauseAction = factory.createAction(MenuCommand.PAUSE_TRACK, activity.getString(R.string.pause));
            ActionSheet.BaseAction deleteAction = factory.createDestructiveAction(MenuCommand.DELETE_TRACK,
                    activity.getString(R.string.track_menu_delete));
            // Any open sheet is dismissed and dropped first, so at most one track sheet exists and
            // the branches that build none leave the field null.
            Dialog dialog = trackActionSheet;
            if (dialog != null && dialog.isShowing()) {
                trackActionSheet.dismiss();
            }
            trackActionSheet = null;
            if (TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACK_EMPTY) {
                trackManager.startTracking();
                appState.setMapConsole(MapConsole.TRACK);
            } else if (TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACK_PAUSED) {
                appState.setMapConsole(MapConsole.TRACK);
                if (trackManager.trackHelper != null) {
                    if (UVMiddleware.isUserTrackPaused()) {
                        UVMiddleware.startTracking();
                    }
                    BrinotorApplication.instance.getBackgroundGpsManager()
                            .handle(BackgroundGpsManager.ServiceType.TrackRecording,
                                    BackgroundGpsManager.Action.UpdateNotification);
                }
            } else if (TrackManager.isTracking()) {
                // Only this branch builds a sheet; the empty and paused branches act at once, so
                // the show block below finds trackActionSheet null for them.
                trackActionSheet = factory.createActionSheet(new ActionSheet.BaseAction[]{saveAction, pauseAction, deleteAction});
            } else if (TrackHelper.getUserTrackStatus() == TrackHelper.UserTrackStatus.USER_TRACKING_EMPTY) {
                appState.setMapConsole(MapConsole.NOTHING);
                trackManager.stopTracking();
                setTrackState(0);
                return;
            }
            Dialog sheetDialog = trackActionSheet;
            if (sheetDialog != null) {
                sheetDialog.setOnCancelListener(new MainMapTrackSheetCancelListener(this));
                trackActionSheet.setAnchor(getView().findViewById(R.id.trackButton));
                trackActionSheet.listener = new MainMapTrackSheetActionListener(this);
                trackActionSheet.show();
            }
        }
    }

    /**
     * Runs only on tablets with a live map view and a non-finishing activity, and only when the
     * route is not disabled, a search is active or force is set. The work is synchronized on the
     * fragment; onGlobalLayout calls this with force false after each layout pass.
     */
    public final void updateDistanceButtonPosition(boolean force) {
        if (mainView != null && BrinotorApplication.isTablet()) {
            Activity hostActivity = activity;
            if (hostActivity != null && !hostActivity.isFinishing() && (!RouteManager.routeStatus.isDisabled() || activity.mainMapFragment.searchActive || force)) {
                synchronized (this) {
                    try {
                        if (BrinotorApplication.isTablet()) {
                            positionDistanceButtonHd();
                        } else {
                            positionDistanceButtonHandset();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Refreshes the scale and the water-level button, then makes the activity's fragment container
     * fill its parent (-1 is MATCH_PARENT) and refreshes the lateral menu container. Params that
     * are not RelativeLayout params are logged instead of resized.
     */
    public final void refreshLayout() {
        updateScaleVisibility();
        updateAttentionButton();
        try {
            View container = activity.fragmentContainer;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            container.setLayoutParams(layoutParams);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Exception while resizing fragment:"), className, e);
        }
        LateralAppMenuController appMenuController = activity.appMenuController;
        if (appMenuController != null) {
            appMenuController.updateContainerVisibility();
        }
    }

    /**
     * Builds the console set for the device, a ViewPager-based set on handsets and the HD
     * container on tablets, sets its landscape flag from the application configuration and listens
     * for console visibility. It then replaces editRouteController, unregistering the old one from
     * RouteManager so it stops receiving route changes, and re-registers the route detail receiver
     * for the new controller. On handsets searchZoomInGroup and appState must already be set.
     */
    public final void setupConsoles(View layout) {
        if (!BrinotorApplication.isTablet()) {
            ViewPager consoleViewPager = (ViewPager) layout.findViewById(R.id.console_view_pager);
            consoleSet = new HandsetConsoleSet(consoleViewPager, searchZoomInGroup, appState);
        } else {
            consoleSet = ConsoleSet.create(layout.findViewById(R.id.console_set_container_hd));
        }

        ConsoleSet set = consoleSet;
        set.landscape = BrinotorApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        set.update();
        consoleSet.setOnVisibilityChangeListener(new MainMapVisibleConsoleListener(this));

        if (routeNavigationConsoleView != null) {
            routeNavigationConsoleView.setOnBottomShiftListener(this);
        }
        if (editRouteController != null) {
            RouteManager.removeRouteChangeListener(editRouteController);
            editRouteController = null;
        }
        editRouteController = new EditRouteController(activity, routeDetailsController, layout, consoleSet);
        editRouteController.init();

        registerRouteDetailReceiver(editRouteController);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers the fragment and watcherListener with the Watcher, which onDestroy undoes, and
        // creates the view models, handlers and listeners that onCreateView relies on. activity
        // must be available here, since the weather controller and the plotter sync manager come
        // from it.
        super.onCreate(savedInstanceState);
        Watcher.getInstance().addListener(this);

        // A keyed ViewModel scoped to this fragment, so it survives configuration changes with the
        // fragment's ViewModelStore.
        outOfGovtTipViewModel = new ViewModelProvider(this)
                .get("OUT_OF_GOVT_VIEW_MODEL", OutOfGovtTipViewModel.class);

        appState = new ViewModelProvider(this).get(AppState.class);

        handler = new Handler(Looper.getMainLooper());
        animationHandler = new Handler(Looper.getMainLooper());
        // Created once per fragment; the first update_show broadcast cancels and clears it.
        hideRunnable = new MainMapRefreshLayoutRunnable(this);
        watcherListener = new MainMapSonarEditingWatcherListener(this);

        Watcher.getInstance().addListener(watcherListener);

        MainActivity mainActivity = activity;
        weatherController = mainActivity.weatherController;
        weatherController.fragmentController = new MainMapFragmentWeatherController(this);
        clickListener = new MainMapButtonClickListener(this);
        plotterSyncButtonManager = new PlotterSyncButtonManager(mainActivity);

        String clientId = BrinotorApplication.getClientId();
        // Accept-destination requests go to the Test server for non-store builds and to Production
        // otherwise, with the current access token and client id; the view model comes from a
        // factory because it needs the status manager and the repository.
        ServerType serverType = Constants.Companion.isNotStore() ? ServerType.Test : ServerType.Production;
        String accessToken = UVMiddleware.GetAccessToken();
        AcceptDestinationController controller = new AcceptDestinationController(serverType, accessToken, clientId);
        AcceptDestinationRepositoryImpl repository = new AcceptDestinationRepositoryImpl(controller);
        AcceptDestinationStatusManager statusManager = new AcceptDestinationStatusManager(new OverlayAction(this, 1));
        AcceptDestinationViewModelFactory factory = new AcceptDestinationViewModelFactory(statusManager, repository);
        acceptDestinationViewModel = new ViewModelProvider(this, factory).get(AcceptDestinationViewModel.class);

        // These LiveData observers use the fragment, not its view, as lifecycle owner, so they
        // stay active across view recreation until the fragment is destroyed.
        AcceptDestinationIntentHolder.INSTANCE.getIntentLiveData().observe(this, new FragmentObserver(this, 1));
        LocalNotificationIntentHolder.INSTANCE.getIntentLiveData().observe(this, new FragmentObserver(this, 0));
        TideCorrectionUICoordinator.getInstance().stationsChanged.observe(this, new FragmentObserver(this, 3));
    }

    /**
     * True only when the activity allows a dialog and no location popup, GPS precision popup, tide
     * correction flow or loaded tide data is on screen; onResume stores the result in
     * ShareLocationController.canShow.
     */
    public final boolean canShowPrompt(boolean s52HasInitCalled) {
        return activity.canShowDialog(s52HasInitCalled)
                && !overlayView.isLocationPopupVisible()
                && !overlayView.isGpsPrecisionPopupVisible()
                && !TideCorrectionUICoordinator.getInstance().isActive()
                && !tideCurrentViewModel.isDataLoaded();
    }

    @Override
    public final void onRouteCleared() {
    }

    /**
     * Visible when the track button is selected; otherwise, on tablets only, when the lateral menu
     * is open and shows an unhidden TimeLineTrackFragment. An unselected button on a handset
     * always yields false.
     */
    public final void setTrackConsoleVisible() {
        boolean visible;
        if (!trackButton.isSelected()) {
            visible = false;
            if (BrinotorApplication.isTablet()) {
                MainActivity mainActivity = activity;
                if (mainActivity != null) {
                    LateralAppMenuController appMenuController = mainActivity.appMenuController;
                    if (appMenuController != null) {
                        Fragment fragment = appMenuController.findFragment(appMenuController.activity);
                        visible = appMenuController.menuOpened && fragment != null && fragment instanceof TimeLineTrackFragment && !fragment.isHidden();
                    }
                }
            }
        } else {
            visible = true;
        }
        setTrackConsoleVisible(visible);
    }

    /**
     * The tide correction flow over the map, shown while the flow is started: one group of views a step (the inland
     * water level is the coastal choice's other branch). The buttons hand the user's answers to the flow's view model.
     */
    private void bindTideCorrectionFlow(TideCorrectionLayoutBinding frame) {
        final TideCorrectionViewModel model = TideCorrectionViewModel.INSTANCE;
        final TideCorrectionLayoutContentBinding flow = TideCorrectionLayoutContentBinding.inflate(getLayoutInflater(), frame.mainView);
        final Group[] groups = {flow.correctionTypeGroup, flow.tideSelectionGroup, flow.tideConfirmGroup, flow.noTideGroup, flow.inlandGroup};
        // Leaves exactly one of the five groups visible; any group outside the array would hide
        // all five.
        final Consumer<Group> showGroup = shown -> {
            for (Group group : groups) group.setVisibility(group == shown ? View.VISIBLE : View.GONE);
        };
        // One observer serves both flowStatus and flowStep, so a change to either re-reads the
        // step and the active state. Any step other than CORRECTION_TYPE, COASTAL_SELECT_TIDE and
        // NO_TIDE, including null, shows the tide confirm group; NEAREST_TIDE_CHANGED also shows
        // its optional part.
        Observer<Object> showStep = value -> {
            CorrectionFlowStep step = model.uiCoordinator.flowStep.getValue();
            frame.getRoot().setVisibility(model.uiCoordinator.isActive() ? View.VISIBLE : View.GONE);
            showGroup.accept(step == CorrectionFlowStep.CORRECTION_TYPE ? flow.correctionTypeGroup
                    : step == CorrectionFlowStep.COASTAL_SELECT_TIDE ? flow.tideSelectionGroup
                    : step == CorrectionFlowStep.NO_TIDE ? flow.noTideGroup : flow.tideConfirmGroup);
            flow.tideConfirmGroupOptional.setVisibility(step == CorrectionFlowStep.NEAREST_TIDE_CHANGED ? View.VISIBLE : View.GONE);
            // The station labels show the selected and nearest tides' urls, or empty text when
            // either tide is null.
            flow.stationName.setText(model.selectedTide != null ? model.selectedTide.getUrl() : null);
            flow.newStationName.setText(model.nearestTide != null ? model.nearestTide.getUrl() : null);
        };
        model.uiCoordinator.flowStatus.observe(getViewLifecycleOwner(), showStep);
        model.uiCoordinator.flowStep.observe(getViewLifecycleOwner(), showStep);

        flow.btnCoastal.setOnClickListener(v -> model.selectCoastalCorrection());
        // Inland switches to the inland group without a step change, after setting the seek bar's
        // range, depth unit and start value from the current map settings, which must be non-null.
        flow.btnInland.setOnClickListener(v -> {
            model.selectInlandCorrection();
            MapSettingsModel settings = MapSettings.getCurrentSetting();
            flow.waterLevelSB.setRange(settings.getMinPoolWaterLevel(), settings.getMaxPoolWaterLevel(),
                    MapSettings.getCurrentGlobalSetting().getDepthUnit(), settings.getPoolWaterLevel());
            showGroup.accept(flow.inlandGroup);
        });
        // Going back from inland only swaps the visible group; the next status or step change lets
        // the observer choose the group again.
        flow.inlandLeftButton.setOnClickListener(v -> showGroup.accept(flow.correctionTypeGroup));
        // The seek bar value is stored as the water level before the flow is marked COMPLETED.
        flow.btnApply.setOnClickListener(v -> {
            SettingsData.getInstance().setWaterLevel(flow.waterLevelSB.getSeekbarValue());
            model.setStatus(CorrectionFlowStatus.COMPLETED);
        });
        flow.rightButtonWithTimer.setOnClickListener(v -> model.confirmSelectedTide());
        flow.leftButtonWithoutTimer.setOnClickListener(v -> model.setStep(CorrectionFlowStep.COASTAL_SELECT_TIDE));
        // The close and OK buttons both abort the flow.
        View.OnClickListener abort = v -> model.setStatus(CorrectionFlowStatus.ABORTED);
        flow.closeBtn.setOnClickListener(abort);
        flow.okButton.setOnClickListener(abort);
    }

    /**
     * Inflates mainscreen and wires it in an order later steps depend on: belowButtonsLayout,
     * mainArea, footerLayout and searchZoomInGroup are found before setupConsoles, and
     * trackConsoleManager and routeNavigationConsoleView exist before the console visibilities are
     * taken from the set. The activity-scoped view models are fetched last.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When shown as a dialog, the title bar is removed; requestFeature has to run before the
        // window's content is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        final View mainScreenLayout = inflater.inflate(R.layout.mainscreen, container, false);
        outOfGovtTipView = mainScreenLayout.findViewById(R.id.out_of_govt_tip);
        outOfGovtTipView.setVisibility(View.GONE);
        // The tip starts GONE and is then driven by its view model's events for the lifetime of
        // this view.
        outOfGovtTipViewModel.getEventLiveData().observe(getViewLifecycleOwner(), new MainMapOutOfGovtTipObserver(this));

        belowButtonsLayout = (ViewGroup) mainScreenLayout.findViewById(R.id.belowButtonsLinearLayout);
        mainArea = mainScreenLayout.findViewById(R.id.mainarea);

        View markerOnTheFly = mainScreenLayout.findViewById(R.id.marker_on_the_fly_button);
        markerOnTheFly.setOnClickListener(new MainMapMarkerOnTheFlyClickListener(this));

        BrinotorApplication.instance.getMarkerOnTheFly().statusLiveData.observe(getViewLifecycleOwner(), new MainMapMarkerOnTheFlyStatusObserver(markerOnTheFly));

        // Marks the fragment paused until onResume, keeping the scale hidden meanwhile.
        fragmentPaused = true;
        if (mainView != null) {
            mainView.bringToFront();
            mainView.setMapView(mapView);
        }

        // Plotter Sync button; it hears the plotters' sync status until onDestroyView removes it
        plotterSyncButtonManager.setupView(mainScreenLayout);
        PlotterSync.addListener(plotterSyncButtonManager);

        cameraButton = (ImageButton) mainScreenLayout.findViewById(R.id.camera);
        cameraButton.setOnClickListener(clickListener);

        settingsButton = (AppCompatButton) mainScreenLayout.findViewById(R.id.settingsButton);
        ((AppCompatImageButton) mainScreenLayout.findViewById(R.id.chart_selector_button)).setOnClickListener(clickListener);

        ImageButton searchButton = (ImageButton) mainScreenLayout.findViewById(R.id.searchButton);
        locationButton = (CheckBox) mainScreenLayout.findViewById(R.id.locationButton);

        trackButton = (TrackButton) mainScreenLayout.findViewById(R.id.trackButton);

        CheckBox distanceButton = (CheckBox) mainScreenLayout.findViewById(R.id.distanceButton);
        // A DistanceMeasureToolController is created for the distance button without a reference
        // being kept here.
        if (distanceButton != null)
            new DistanceMeasureToolController(this, distanceButton);
        routeButton = (RouteButton) mainScreenLayout.findViewById(R.id.routeButton);

        belowButtonsMainMenu = mainScreenLayout.findViewById(R.id.belowButtonsMainMenu);

        settingsButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        trackButton.setOnClickListener(clickListener);
        routeButton.setOnClickListener(clickListener);
        locationButton.setOnClickListener(clickListener);

        // Water level button
        attentionButton = (CheckBox) mainScreenLayout.findViewById(R.id.attentionButton);
        // The water-level toggle and popup layout listeners are attached only when the layout has
        // an attention button.
        if (attentionButton != null) {
            attentionButton.setOnCheckedChangeListener(new MainMapWaterLevelToggleListener(this));
            attentionButton.getViewTreeObserver().addOnGlobalLayoutListener(new MainMapWaterLevelPopupLayoutListener(this));
        }

        weatherController.setupViews(getChildFragmentManager(), mainScreenLayout);
        // The tide correction layout is attached to the root and bound at once, so it follows the
        // flow for this view's lifetime.
        bindTideCorrectionFlow(TideCorrectionLayoutBinding.inflate(inflater, (ViewGroup) mainScreenLayout, true));

        MainMapRouteDetailsEasyViewListener adapterListener = new MainMapRouteDetailsEasyViewListener();
        // A controller from an earlier view is unregistered from RouteManager before being
        // replaced; tablets get the HD controller bound to this layout, handsets one without a
        // view.
        if (routeDetailsController != null) {
            RouteManager.removeRouteChangeListener(routeDetailsController);
            routeDetailsController = null;
        }
        if (BrinotorApplication.isTablet()) {
            routeDetailsController = new AdvancedRouteDetailsHdController(mainScreenLayout, activity, adapterListener);
        } else {
            routeDetailsController = new AdvancedRouteDetailsHandsetController();
        }

        // editRouteController is also dropped here and rebuilt by setupConsoles below.
        if (editRouteController != null) {
            RouteManager.removeRouteChangeListener(editRouteController);
            editRouteController = null;
        }

        footerLayout = mainScreenLayout.findViewById(R.id.footerLayout);
        searchZoomInGroup = mainScreenLayout.findViewById(R.id.search_zoom_in_group);

        setupConsoles(mainScreenLayout);

        if (!BrinotorApplication.isTablet()) {
            ViewPager consoleViewPager = (ViewPager) mainScreenLayout.findViewById(R.id.console_view_pager);
            trackConsoleManager = new TrackConsoleManager((MainActivity) getActivity(), consoleViewPager, false, this);

            routeNavigationConsoleView = new RouteNavigationConsoleView(getActivity());

            // Only handsets record that the view was rebuilt from saved state.
            if (savedInstanceState != null) restoredFromBundle = true;
        } else {
            mainScreenLayout.findViewById(R.id.console_set_container_hd);

            routeNavigationConsoleView = (RouteNavigationConsoleView) mainScreenLayout.findViewById(R.id.routeNavigationConsole);
            if (routeNavigationConsoleView != null)
                mainScreenLayout.getViewTreeObserver().addOnPreDrawListener(routeNavigationConsoleView);
            ViewGroup trackConsoleContainerHd = (ViewGroup) mainScreenLayout.findViewById(R.id.track_console_container);
            trackConsoleManager = new TrackConsoleManager((MainActivity) getActivity(), trackConsoleContainerHd, true, this);
        }

        // Register the track console receiver
        TrackConsoleManager consoleManager = trackConsoleManager;
        BroadcastReceiver consoleReceiver = consoleManager.receiver;
        IntentFilter consoleFilter = new IntentFilter();
        consoleFilter.addAction(TrackConsoleManager.updateAction);
        consoleFilter.addAction(TrackConsoleManager.stateAction);
        Context consoleContext = consoleManager.context;
        // From API 33 a context-registered receiver is given RECEIVER_NOT_EXPORTED. The receiver
        // is unregistered in onDestroyView, and the two calls must stay paired or unregisterReceiver throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            consoleContext.registerReceiver(consoleReceiver, consoleFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            consoleContext.registerReceiver(consoleReceiver, consoleFilter);
        }

        if (routeNavigationConsoleView != null) {
            routeNavigationConsoleView.setOnBottomShiftListener(this);
        }
        // The visibilities are taken once the set and both console views exist; the fragment
        // listens to both, so onVisibilityChanged can refresh scale, edit layout and the attention
        // actions.
        trackConsoleManager.refresh();
        routeConsoleVisibility = consoleSet.getRouteConsoleVisibility(routeNavigationConsoleView);
        routeConsoleVisibility.addListener(this);

        trackConsoleVisibility = consoleSet.getTrackConsoleVisibility(trackConsoleManager);
        ((AbstractConsoleVisibility) trackConsoleVisibility).addListener(this);

        // Every global layout pass calls onGlobalLayout, which repositions the distance button on
        // tablets; onDestroyView removes this listener.
        mainScreenLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // After a relaunch, the enjoy prompt runnable is posted so it runs after the current
        // layout work.
        if (BrinotorApplication.relaunched) {
            Runnable enjoyPromptRunnable = new MainMapEnjoyPromptRunnable(this);
            mainHandler.post(enjoyPromptRunnable);
        }

        // The last visible console type is restored from preferences. onDestroyView writes it back.
        consoleType = ConsoleSet.ConsoleType.valueOf(NavSharedPreferencesHelper.getInt(ConsoleSet.ConsoleType.Unknown.ordinal(), "latestVisibleConsole"));

        mapSelectedListener = new MainMapMapSelectedListener(this);
        SettingsData.getInstance().addOnMapSelectedListener(mapSelectedListener);

        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        tideCurrentViewModel = new ViewModelProvider(requireActivity()).get(TideCurrentViewModel.class);
        quickInfoViewModel = new ViewModelProvider(requireActivity()).get(QuickInfoViewModel.class);

        return mainScreenLayout;
    }

    /**
     * The speed label is force-hidden whenever the console is requested visible, even in track
     * state 4, where the console's own visibility is left as it is.
     */
    public final void setTrackConsoleVisible(boolean visible) {
        overlayView.setForceHideSpeedLabel(visible);
        if (trackButton.trackState == 4) return;

        trackConsoleVisibility.setVisible(visible);
    }

    @Override
    public final void onEditModeChanged() {
        updateRouteButtonState();
    }

    /**
     * Tears down what outlives the view: the route detail receiver, both Watcher listeners and any
     * playback helper. Constants.ready is reset, the overlay's console set is updated and a
     * running UGC move animation is cancelled.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(routeDetailReceiver);
        super.onDestroy();
        Watcher.getInstance().removeListener(this);
        Watcher.getInstance().removeListener(watcherListener);
        Constants.ready = false;
        ConsoleSet overlayConsoleSet = overlayView.consoleSet;
        if (overlayConsoleSet != null) {
            overlayConsoleSet.update();
        }
        UVMiddleware.CancelMoveUGCAnimation();

        // Stop replay
        if (playbackHelper != null) {
            playbackHelper.release();
            playbackHelper = null;
        }
    }

    /**
     * Keeps at most one route detail receiver: the previous one is unregistered before a new one
     * bound to the given controller is registered for ACTION_FROM_ROUTE_DETAIL.
     */
    public final void registerRouteDetailReceiver(EditRouteController editRouteController) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(routeDetailReceiver);

        routeDetailReceiver = new MainMapRouteDetailReceiver(this, editRouteController);
        LocalBroadcastManager.getInstance(activity).registerReceiver(routeDetailReceiver, new IntentFilter("ACTION_FROM_ROUTE_DETAIL"));
    }

    /**
     * Undoes what onCreateView, onViewCreated and onResume registered for the view: layout
     * listeners, route mode and change listeners, the wind listener, the sight overlay, plotter
     * sync, map selection and LSC listeners. editRouteController and routeDetailsController are
     * destroyed and nulled, so both must be non-null on entry. The console type is saved, and the
     * track console receiver is unregistered just before super, pairing its registration in
     * onCreateView.
     */
    @Override
    public final void onDestroyView() {
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.registerMainMapFragment(this, false);

        RouteManager.removeRouteModeListener(overlayView.routeModeListener);
        RouteManager.removeRouteModeListener(editRouteController.modeListener);
        RouteManager.removeRouteChangeListener(editRouteController);
        editRouteController.destroy();
        editRouteController = null;

        RouteManager.removeRouteChangeListener(routeDetailsController);
        routeDetailsController.release();
        routeDetailsController = null;

        RouteManager.removeRouteModeListener(routeModeListener);

        RouteManager.removeRouteChangeListener(this);
        ListenerListOwner.removeListener("MainWeatherController", weatherController.windListeners, this, "WIND_VISIBILITY");

        // Only a retained instance shown as a dialog has its dismiss listener cleared.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        View root = getView();
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        getView().getViewTreeObserver().removeOnPreDrawListener(routeNavigationConsoleView);
        Watcher.getInstance().removeListener(sightOverlay);
        NavSharedPreferencesHelper.putInt(consoleType.ordinal(), "latestVisibleConsole");

        PlotterSyncButtonManager syncButtonManager = plotterSyncButtonManager;
        GRMNLog.Companion.info("PlotterSyncButtonManager", "Removed PS listener");
        BrinotorApplication.getPlotterSync();
        PlotterSync.removeListener(syncButtonManager);

        if (trackConsoleManager != null) {
            // Queued track console updates are removed so none runs after the view is gone.
            trackConsoleManager.handler.removeCallbacks(trackConsoleManager.updateRunnable);
        }

        SettingsData.getInstance().removeOnMapSelectedListener(mapSelectedListener);

        if (overlayView != null) {
            ListenerListOwner.removeListener("NOverlayView", LSCEditingUtilitiesKt.getListeners(), this, "LSC_EDITING");
            NOverlayView overlay = overlayView;
            // The overlay's route listeners are removed only if the overlay registered them.
            if (overlay.listenersRegistered) {
                RouteManager.removeRouteChangeListener(overlay.routeChangeListener);
                RouteManager.removeRouteChangeListener(overlay);
            }

            overlayView.setUGCMoveVisibilityListener(null);
        }

        TrackConsoleManager consoleManager = trackConsoleManager;
        consoleManager.context.unregisterReceiver(consoleManager.receiver);
        super.onDestroyView();
    }

    /**
     * Applies a bundle returned from route detail screens. GPS_FROM_ROUTE starts navigation
     * through the tablet controller when present, else the handset edit header. Other bundles go
     * to the tablet controller when present; otherwise editRouteController uses goToRouteMode, 1
     * setting the start point and 2 the end point, and resets it to -1 so the bundle is applied
     * once.
     */
    public final void handleRouteBundle(Bundle bundle) {
        if (bundle.containsKey("GPS_FROM_ROUTE")) {
            if (BrinotorApplication.isTablet()) {
                if (routeDetailsController != null) {
                    routeDetailsController.onGpsFromRoute();
                    return;
                }
            }
            // This path needs editRouteController and its header to be non-null.
            editRouteController.headerView.startNavigation();
            return;
        }

        if (BrinotorApplication.isTablet()) {
            if (routeDetailsController != null) {
                routeDetailsController.handleBundle(bundle);
                return;
            }
        }

        EditRouteController controller = editRouteController;
        if (controller != null) {
            int goToRouteMode = controller.goToRouteMode;
            if (goToRouteMode == 1) {
                controller.startPoint = EditRouteController.itemFromBundle(bundle);
                UVMiddleware.setMapPos(controller.startPoint.getX(), controller.startPoint.getY());
                // The map is centred on the start point; it is appended to an empty route and
                // otherwise inserted at index 0, so a route of 3 waypoints gets it first and
                // becomes 4.
                if (RouteManager.route.getPointCount() == 0) {
                    UVMiddleware.appendRouteWayPoint(controller.startPoint.getX(), controller.startPoint.getY(), controller.startPoint.name);
                } else {
                    UVMiddleware.insertRouteWayPoint(controller.startPoint.getX(), controller.startPoint.getY(), 0, controller.startPoint.name);
                }
            } else if (goToRouteMode == 2) {
                controller.endPoint = EditRouteController.itemFromBundle(bundle);
                // The end point is appended, then any running search is aborted and a new one runs
                // at that point.
                UVMiddleware.appendRouteWayPoint(controller.endPoint.getX(), controller.endPoint.getY(), controller.endPoint.name);
                UVMiddleware.abortSearch();
                UVMiddleware.searchAtPoint(controller.endPoint.getX(), controller.endPoint.getY());
            }
            controller.goToRouteMode = -1;
        }
    }

    /**
     * Does nothing while a search or an expanded bottom sheet is showing, so the button keeps its
     * old visibility then; otherwise the view model and the view receive the same value. Errors
     * are logged.
     */
    public final void setAttentionButtonVisibility(int visibility) {
        try {
            if (!activity.isSearchVisible() && !activity.isBottomsheetExpanded()) {
                mainActivityViewModel.setAttentionButtonVisibility(visibility);
                attentionButton.setVisibility(visibility);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder("setAttentionButtonVisibility -> Error: "), "MainMapFragment", e);
        }
    }

    /**
     * Handsets only. reset restores the footer margins at once; otherwise, when the bottom sheet
     * holds an EditRouteBottomsheetFragment with a view, a DeferredFragmentAction runs 250 ms
     * later.
     */
    public final void updateEditSheet(boolean reset) {
        if (!BrinotorApplication.isTablet()) {
            if (reset) {
                updateFooterMargins(0, 0, true);
                return;
            }
            MainActivity mainActivity = activity;
            if (mainActivity != null) {
                BottomsheetController bottomsheetController = mainActivity.bottomsheetController;
                if (bottomsheetController != null) {
                    BottomsheetBaseContainerFragment currentFragment = bottomsheetController.getContainer();
                    if (currentFragment != null && currentFragment instanceof EditRouteBottomsheetFragment) {
                        Fragment fragment = (EditRouteBottomsheetFragment) currentFragment;
                        if (fragment.getView() != null) {
                            handler.postDelayed(new DeferredFragmentAction(this, 12, fragment), 250L);
                        }
                    }
                }
            }
        }
    }

    /**
     * reset restores the stored margins. Portrait sets the bottom margin to 8 dp plus bottomOffset
     * and the start margin to footerLeftMargin; landscape shifts the start margin by startOffset
     * and keeps the stored bottom. Example: portrait with 8 dp = 16 px and bottomOffset 300 gives
     * 316. getView() must be non-null.
     */
    public final void updateFooterMargins(int startOffset, int bottomOffset, boolean reset) {
        int orientation = activity.getResources().getConfiguration().orientation;
        View footer = getView().findViewById(R.id.footerLayout);
        if (footer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footer.getLayoutParams();
            if (reset) {
                layoutParams.bottomMargin = footerBottomMargin;
                layoutParams.leftMargin = footerLeftMargin;
                layoutParams.rightMargin = footerRightMargin;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.bottomMargin = Utils.dpToPx(8) + bottomOffset;
                layoutParams.setMarginStart(footerLeftMargin);
            } else {
                layoutParams.setMarginStart(startOffset + footerLeftMargin);
                layoutParams.bottomMargin = footerBottomMargin;
            }
            footer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        updateScaleVisibility();
        editRouteController.updateVisibility();
        if (!visible) {
            scheduleAttentionFade();
            scheduleAttentionShow();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        activity.getWiFishController();
        TrackHelper userTrack = trackManager.trackHelper;
        GeoItems track;
        int userTrackId;
        if (userTrack != null && (track = userTrack.track) != null) {
            userTrackId = track.dbId;
        } else {
            userTrackId = -1;
        }
        SavedData data = new SavedData();
        data.trackId = userTrackId;
        data.save();
        // Disable Maps button
        activity.findViewById(R.id.chart_selector_button).setEnabled(false);
        ListenerListOwner.removeListener("TrackHelper", TrackHelper.listeners, this, "CHANGE");
        trackConsoleManager.refresh();
    }

    /**
     * BIG and FULL move the footer's spacing onto the WiFish container: footer margins become 0,
     * the container gets the stored top margin (or 0, with that value as top padding, on landscape
     * handsets), side paddings from the stored margins, and bottom padding equal to
     * footerBottomMargin because the 16 dp taken off is added back. Example: 96 with 16 dp = 32
     * gives 64 + 32 = 96. Other sizes, or no view, restore the footer margins.
     */
    public final void updateWiFishLayout(WiFishController.WiFishSizeType type) {
        boolean largeWiFish = type == WiFishController.WiFishSizeType.BIG || type == WiFishController.WiFishSizeType.FULL;
        int leftMargin = footerLeftMargin;
        int topMargin = footerTopMargin;
        int rightMargin = footerRightMargin;
        int bottomMargin = footerBottomMargin - UtilsKt.dp(16);
        View root = getView();
        if (root != null && largeWiFish) {
            setMargins(footerLayout, 0, 0, 0, 0);
            View wiFishContainer = root.findViewById(R.id.wifish_container);
            boolean landscapeHandset = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !BrinotorApplication.isTablet();
            setMargins(wiFishContainer, 0, landscapeHandset ? 0 : topMargin, 0, 0);
            int paddingTop = landscapeHandset ? topMargin : 0;
            int paddingBottom = UtilsKt.dp(16) + bottomMargin;
            if (wiFishContainer != null) {
                wiFishContainer.setPadding(leftMargin, paddingTop, rightMargin, paddingBottom);
            }
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footerLayout.getLayoutParams();
        setMargins(footerLayout, footerLeftMargin, layoutParams.topMargin, footerRightMargin, footerBottomMargin);
    }

    /** The progress bar of a map download shows while one runs. */
    public final void setDownloadInProgress(boolean inProgress) {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.auto_download_progress_bar).setVisibility(inProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onStatusChanged(Watcher.Modules module, String jsonData) {
        if (module == Watcher.Modules.TILES) {
            try {
                String status = gson.fromJson(jsonData, DownloadInstallStatus.class).status;
                boolean downloadStarted = Constants.Companion.isAutoDownloadEnabled()
                        && status.equalsIgnoreCase(Watcher.TILES_STATUS.DOWNLOAD_STARTED.getCode())
                        && mainView.getCurrentMode() != MODE.DOWNLOAD_INSTALL;
                boolean downloadFinished = status.equalsIgnoreCase(Watcher.TILES_STATUS.DOWNLOAD_ENDED.getCode())
                        || status.equalsIgnoreCase(Watcher.TILES_STATUS.ABORTED.getCode())
                        || status.equalsIgnoreCase(Watcher.TILES_STATUS.REQUEST_ABORTED.getCode())
                        || status.equalsIgnoreCase(Watcher.TILES_STATUS.NOTHING_TO_DOWNLOAD.getCode());
                if (downloadStarted) {
                    getView().findViewById(R.id.auto_download_progress_bar).setVisibility(View.VISIBLE);
                    return;
                }
                if (downloadFinished) {
                    getView().findViewById(R.id.auto_download_progress_bar).setVisibility(View.GONE);
                    return;
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Error checking HO Custom trial show START dialog error: "),
                        "MainMapFragment", e);
            }
        }
    }

    /**
     * Loads a track for playback by id, from the cache first and then the database. A track still
     * pending from SplashActivity is recovered first; a failed recovery deletes its record and
     * file and clears the saved id. Otherwise a playback helper starts playback and a
     * non-cancelable progress dialog shows until onPlaybackTrackValidated closes it.
     */
    public final void loadTrack(int id) {
        TrackCacheManager cacheManager = BrinotorApplication.trackCacheManager;
        TrackItem item;
        // The cache lookup happens while holding the cache manager's monitor.
        synchronized (cacheManager) {
            item = (TrackItem) cacheManager.tracks.get(id);
        }
        if (item == null) {
            try {
                item = DBUtils.getTrackItem(BrinotorApplication.getAppContext(), id);
            } catch (Throwable tr) {
                ErrorLogger.logError(tr, new StringBuilder("setTrack -> error invalid item: "), "MainMapFragment", tr);
                return;
            }

            // Recovery runs only for the id equal to SplashActivity.pendingTrackId; other database
            // loads skip it.
            if (item != null && SplashActivity.pendingTrackId == item.dbId) {
                TrackItem.TrackRecoverStatus trackStatus = UVMiddleware.recoverTrack(
                        item.getFilePath(), BrinotorApplication.ApplicationType.toInt(
                                BrinotorApplication.ApplicationType.MARINE));
                if (trackStatus != TrackItem.TrackRecoverStatus.OK) {
                    item.delete(BrinotorApplication.getAppContext());
                    Utils.deleteTrackFile(item.getFilePath());

                    SavedData data = new SavedData();
                    data.trackId = -1;
                    data.save();
                    GRMNLog.Companion.info("MainMapFragment", "Failed to recover the track in SplashActivity: " + item.getFilePath() + " Recover Error : " + trackStatus);
                    item.getFilePath();
                    Objects.toString(trackStatus);
                    Utils.logNonFatal("Failed to recover the track in SplashActivity");
                    return;
                }

                BrinotorApplication.trackCacheManager.putTrack(item.dbId, item);
            }
        }
        // Reached only when the lookup neither threw nor failed recovery; clearing the pending id
        // stops a later call from recovering again.
        SplashActivity.pendingTrackId = -1;

        if (item != null) {
            // An existing playbackHelper is kept as is. It is only released in
            // onPlaybackTrackValidated and onDestroy.
            if (playbackHelper == null) {
                playbackHelper = new TrackHelper(item);
            }

            // A track flagged as unsaved is saved with both flags false and reloaded before
            // playback starts.
            if (item.needsSave) {
                item.needsSave = false;
                item.saveItemWithFlags(BrinotorApplication.getAppContext(), false, false);
                item.reload();
            }

            BrinotorApplication.trackCacheManager.putTrack(item.dbId, item);

            TrackHelper helper = playbackHelper;
            helper.playbackMode = true;
            helper.loadingListener = this;
            GeoItems track = helper.track;
            // The dialog appears only when the helper has a track and startPlaybackTrack accepts
            // it.
            if (track != null ? UVMiddleware.startPlaybackTrack(new NUserTrack(track.getUuid(), helper.track.getFilePath())) : false) {
                playbackProgressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_ProgressDialog);
                playbackProgressDialog.setCancelable(false);
                playbackProgressDialog.setCanceledOnTouchOutside(false);
                playbackProgressDialog.show();
            }
            return;
        }
        // A missing track clears the saved id, so onResume does not try it again.
        SavedData data = new SavedData();
        data.trackId = -1;
        data.save();
    }

    /**
     * Restores what depends on the foreground: consoles are rebuilt if the set is missing, the
     * WiFish sounder service is bound again, map mode and buttons are refreshed, a saved or
     * pending track is reloaded for playback, route and wind listeners are added, plotter sync,
     * tide panel, share location, weak-password and link state are handled, and inset listeners
     * are attached to the edge views.
     */
    @Override
    public final void onResume() {
        super.onResume();
        fragmentPaused = false;
        // With no console set, it is built and its visibilities and listeners are taken exactly as
        // in onCreateView.
        if (consoleSet == null) {
            setupConsoles(getView());

            routeConsoleVisibility = consoleSet.getRouteConsoleVisibility(routeNavigationConsoleView);
            routeConsoleVisibility.addListener(this);
            trackConsoleVisibility = consoleSet.getTrackConsoleVisibility(trackConsoleManager);
            ((AbstractConsoleVisibility) trackConsoleVisibility).addListener(this);
        }

        if (activity.getWiFishController() != null) {
            IConnectionManager connectionManager = BrinotorApplication.getConnectionManager();
            ((ConnectionManager) connectionManager).addConnectionChangeListener(activity.getWiFishController());

            // Resume the WiFish sounder and bind its service
            WiFishController wiFishController = activity.getWiFishController();
            // A new callback Handler using the controller is created on each resume; the views get
            // the UI handler and their palettes before the service is bound with BIND_AUTO_CREATE,
            // and a failed bind is only logged.
            wiFishController.callbackHandler = new Handler(wiFishController);
            wiFishController.secondaryView.setUIHandler(wiFishController.uiHandler);
            wiFishController.primaryView.setUIHandler(wiFishController.uiHandler);
            wiFishController.secondaryView.setPaletteIndex(wiFishController.secondaryPalette);
            wiFishController.primaryView.setPaletteIndex(wiFishController.primaryPalette);
            SounderService sounderService = wiFishController.sounderService;
            // A sounder service that already exists is given the controller's UI handler and both
            // views before the bind.
            if (sounderService != null) {
                sounderService.e = wiFishController.uiHandler;
                wiFishController.sounderService.f = wiFishController.primaryView;
                wiFishController.sounderService.g = wiFishController.secondaryView;
            }
            wiFishController.bound = wiFishController.context.getApplicationContext()
                    .bindService(wiFishController.serviceIntent, wiFishController, Context.BIND_AUTO_CREATE);
            if (!wiFishController.bound) {
                GRMNLog.Companion.warn("WiFishController", "Failed to bind service from onResume");
            }
            wiFishController.updateState();
        }

        updateAttentionButton();

        // Re-enable Maps button
        activity.findViewById(R.id.chart_selector_button).setEnabled(true);

        mainView.onResumeCheck();
        updateZoomControls();
        if (BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress()) {
            mainView.showBasemapDownloadProgress();
        }
        overlayView.wiFishController = activity.getWiFishController();

        int selectedFileIndex = new SavedData().trackId;

        // When tracking is active selected file must not be loaded in playback
        if (!TrackManager.isTracking() && TrackHelper.getUserTrackStatus() != TrackHelper.UserTrackStatus.USER_TRACKING_EMPTY) {
            int pendingTrackId = SplashActivity.pendingTrackId;
            if (pendingTrackId > 0 && selectedFileIndex < 1) {
                loadTrack(pendingTrackId);
                SplashActivity.pendingTrackId = -1;
            } else if (selectedFileIndex > 0) {
                loadTrack(selectedFileIndex);
            }
        }

        trackConsoleManager.refresh();
        // These registrations are removed in onDestroyView. Adding them again on a second resume relies on
        // RouteManager tolerating duplicates.
        RouteManager.addRouteModeListener(routeModeListener);
        RouteManager.addRouteModeListener(editRouteController.modeListener);
        RouteManager.addRouteModeListener(overlayView.routeModeListener);
        RouteManager.addRouteChangeListener(this);
        RouteManager.addRouteChangeListener(routeDetailsController);
        RouteManager.addRouteChangeListener(editRouteController);
        weatherController.addWindListener(this);

        mainView.getOverlayView();
        // A FragmentRunnable is posted only when addListener returns true for the LSC editing
        // listeners.
        if (ListenerListOwner.addListener("NOverlayView", LSCEditingUtilitiesKt.getListeners(), this, "LSC_EDITING")) {
            Runnable runnable = new FragmentRunnable(this, 0);
            new Handler(Looper.getMainLooper()).post(runnable);
        }
        ListenerListOwner.addListener("TrackHelper", TrackHelper.listeners, this, "CHANGE");
        trackButton.updateTrackState();
        setTrackConsoleVisible();

        // Restore the plotter sync state
        PlotterSyncButtonManager syncButtonManager = plotterSyncButtonManager;
        // The labeled block lets the in-progress case skip the cleanup: while the sync button is
        // visible, the last status is neither Fail nor Success and the popup was not dismissed,
        // that status is shown again. Otherwise an empty popup list hides the popup unless a sync
        // is InProgress.
        syncButtonManager.resumed = true;
        syncState:
        {
            if (syncButtonManager.syncButton.getVisibility() == View.VISIBLE) {
                SyncStatus syncStatus = syncButtonManager.lastStatus;
                Status status = syncStatus.mStatus;
                if (status != Status.Fail && status != Status.Success && !syncButtonManager.popup.dismissed) {
                    syncButtonManager.showStatus(syncStatus, true);
                    break syncState;
                }
            }
            PlotterSyncPopup popup = syncButtonManager.popup;
            if (popup != null) {
                ViewGroup popupContainer = popup.listLayout;
                if ((popupContainer != null ? popupContainer.getChildCount() : 0) == 0 && syncButtonManager.lastStatus.mStatus != Status.InProgress) {
                    syncButtonManager.setPopupVisible(false);
                }
            }
        }

        // On tablets, with no search and no tide data, the tide panel gets an overlay action 100
        // ms later.
        if (!searchActive && !tideCurrentViewModel.isDataLoaded()) {
            NOverlayView overlay = overlayView;
            if (overlay != null && BrinotorApplication.isTablet()) {
                View popup = overlay.tidePanel;
                if (popup != null) {
                    popup.postDelayed(new OverlayRunnable(overlay, 1), 100L);
                }
            }
        }

        // Loaded tide or current data reopens its panel at the stored position and expansion after
        // any balloon is hidden.
        if (mainView != null && tideCurrentViewModel.isDataLoaded()) {
            TideCurrentViewModel.TideCurrentData data = tideCurrentViewModel.currentData;
            if (data != null) {
                mainView.hideBalloon();
                overlayView.showTideCurrentPanel(data.x, data.y, data.url, data.isTide, data.expanded);
            }
        }

        // The camera starts hidden; search, distance and camera show only with no search menu, no
        // tide data, wind off, no download-area selection, no LSC editing, no visible search or
        // expanded sheet, no tide correction flow and Constants.ready unset.
        Utils.setViewVisibility(getView(), R.id.camera, View.GONE);
        if (!searchActive && !tideCurrentViewModel.isDataLoaded() && !UVMiddleware.isWindEnabled() && mainView.getCurrentMode() != MODE.SELECT_DOWNLOAD_AREA
                && !LSCEditingUtilitiesKt.getEditingEnabled() && !activity.isSearchVisible() && !activity.isBottomsheetExpanded() && !TideCorrectionUICoordinator.getInstance().isActive()
                && !Constants.ready) {
            Utils.setViewVisibility(getView(), R.id.searchButton, View.VISIBLE);
            Utils.setViewVisibility(getView(), R.id.distance, View.VISIBLE);
            if (BrinotorApplication.isCameraAvailable()) Utils.setViewVisibility(getView(), R.id.camera, View.VISIBLE);
        } else {
            Utils.setViewVisibility(getView(), R.id.searchButton, View.GONE);
            Utils.setViewVisibility(getView(), R.id.distance, View.GONE);
            if (BrinotorApplication.isCameraAvailable() && activity.isSearchVisible() && activity.isBottomsheetExpanded()) {
                Utils.setViewVisibility(getView(), R.id.camera, View.GONE);
            }
        }

        ShareLocationController controller = ShareLocationController.getInstance();
        // canShow is refreshed on every resume; a pending shared location is acted on 2 s later,
        // and the tide correction coordinator is told an overlay is shown.
        controller.canShow = canShowPrompt(false);

        if (UVMiddleware.isCreated() && controller.pendingLocation != null) {
            // showing popup after 2 seconds
            controller.handler.postDelayed(controller.actionRunnable, 2000L);
            TideCorrectionUICoordinator.getInstance().overlayShown.postValue(Boolean.TRUE);
            mainView.setIsShareLocationReceived(true);
        } else {
            GRMNLog.Companion.info("ShareLocationController", "not possible to execute: ShareLocationController.showCurrentShareLocation");
            mainView.setIsShareLocationReceived(false);
        }

        // Weak password alert
        boolean weakPasswordAlertShown = BrinotorApplication.weakPasswordAlertShown;
        AccountManager.getInstance();
        // The alert shows at most once per process, needs the remote flag and the
        // user_profile_success preference, and cannot be cancelled; the mandatory remote flag
        // removes the Not now button. user_profile_success is reset whenever the remote flag is on
        // and the alert was not yet shown.
        if (BrinotorApplication.getRemoteConfiguration().config.getBoolean("show_Weak_Passsword_Alert") && !weakPasswordAlertShown) {

            if (NavSharedPreferencesHelper.getBoolean("user_profile_success", false)) {
                AccountManager.getInstance();
                if (SSOAuthController.isWeakPwd() && activity.canShowDialog(true)) {

                    String title = getString(R.string.sso_weak_title);
                    String mailAlertMsg = getString(R.string.sso_weak_message);
                    AccountManager.getInstance();
                    boolean mandatoryWeakAlert = BrinotorApplication.getRemoteConfiguration().config.getBoolean("mandatory_Weak_Password_Handling");

                    SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(activity);
                    simpleAlertDialog.setCancelable(false);
                    simpleAlertDialog.setTitle(title);
                    simpleAlertDialog.message = mailAlertMsg;
                    simpleAlertDialog.setPositiveButton(R.string.ok, new MainMapWeakPasswordLoginListener(this));

                    if (!mandatoryWeakAlert) {
                        simpleAlertDialog.setNegativeButton(R.string.interested_not_now, new MainMapWeakPasswordNotNowListener());
                    }
                    if (!activity.isFinishing()) {
                        simpleAlertDialog.show();
                        BrinotorApplication.weakPasswordAlertShown = true;
                    }
                }
            }

            NavSharedPreferencesHelper.putBoolean("user_profile_success", false);
        }

        // Dynamic link handling
        if (BrinotorApplication.instance.getAppStatusListener().getAppStatus() == BackgroundForegroundStatusListener.AppStatus.StartUp
                && BrinotorApplication.instance.getMarineConnectionDynamicLinkController().getPendingLink() instanceof MCDynamicLink.MCDynamicLinkAction.RequestCreate
                || BrinotorApplication.instance.getMarineConnectionDynamicLinkController().getPendingLink() instanceof MCDynamicLink.MCDynamicLinkAction.TrackSession) {
            BrinotorApplication.instance.getMarineConnectionDynamicLinkController().handlePendingLink(activity);
        }
        // A tapped connections push message: the person's profile opens
        BrinotorApplication.instance.getMarineConnectionPushNotificationController().handlePendingGuid(activity);

        scheduleAttentionFade();
        scheduleAttentionShow();

        // ViewCompat.setOnApplyWindowInsetsListener replaces any earlier listener, so each resume
        // leaves only these instances attached; tablets and handsets attach them to different
        // console containers.
        WindowInsetsAction errorReporter = new WindowInsetsAction(4);
        WindowInsetsAction outGovtTipCallback = new WindowInsetsAction(21);
        WindowInsetsAction localZoomResultCallback = new WindowInsetsAction(5);
        WindowInsetsAction zoomResultCallback = new WindowInsetsAction(6);
        WindowInsetsAction topButtonResultCallback = new WindowInsetsAction(7);
        if (BrinotorApplication.isTablet()) {
            ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.search_zoom_in_group), localZoomResultCallback);
            ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.console_set_container_hd), zoomResultCallback);
            ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.weatherchannelsidemenu), zoomResultCallback);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.console_view_pager), localZoomResultCallback);
            ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.console_container_flex_box), errorReporter);
        }
        ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.footerLayout), outGovtTipCallback);
        ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.moveLayout), topButtonResultCallback);
        ViewCompat.setOnApplyWindowInsetsListener(getView().findViewById(R.id.downloadPanel), topButtonResultCallback);
    }

    /**
     * Updates the button, then recomputes console visibility except for state 4, where the console
     * keeps its current visibility.
     */
    public final void setTrackState(int trackState) {
        trackButton.setTrackState(trackState);
        if (trackState != 4) {
            setTrackConsoleVisible();
        }
    }

    /**
     * Changes the depth console only while the track console view is visible and contains it.
     */
    public final void setDepthConsoleVisible(boolean visible) {
        TrackConsoleManager consoleManager = trackConsoleManager;
        View consoleView = consoleManager.consoleView;
        if (consoleView != null && consoleView.getVisibility() == View.VISIBLE) {
            View depthConsole = consoleManager.consoleView.findViewById(R.id.depthTrackConsoleView);
            if (depthConsole != null) {
                if (visible) {
                    depthConsole.setVisibility(View.VISIBLE);
                    return;
                }
                depthConsole.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStart() {
        // Registers the update_show and save_track local receivers, which onStop unregisters, so
        // both act only between onStart and onStop.
        super.onStart();
        IntentFilter updateShowFilter = new IntentFilter();
        updateShowFilter.addAction("update_show");
        activity.getLocalBroadcastManager().registerReceiver(updateShowReceiver, updateShowFilter);
        IntentFilter saveTrackFilter = new IntentFilter();
        saveTrackFilter.addAction("save_track");
        activity.getLocalBroadcastManager().registerReceiver(saveTrackReceiver, saveTrackFilter);
    }

    /**
     * Offers the SCS/RLS migration dialog when the region is fully covered, an SCS or RLS package
     * is installed anywhere, overlay mode is 1, the top-down index selects SCS or RLS, the
     * viewport bounding box is eligible for that overlay and its session counters allow it. The
     * dialog is built and shown only while migrationDialog is null.
     */
    public final void showMigrationDialogIfNeeded() {
        if (UVMiddleware.hasRegionFullCoverage()) {
            int index = MapSettings.GetTopdownIndex();
            int overlayMode = MapSettings.getCurrentSetting().getOverlayMode();
            boolean currentViewportCoveredBySCS = false;
            boolean currentViewportCoveredByRLS;
            try {
                String bboxAsJsonString = UVMiddleware.getExtents();
                MapInfosModel bbox = gson.fromJson(bboxAsJsonString, MapInfosModel.class);
                currentViewportCoveredByRLS = UVMiddleware.isEligible(MapOptionBasePage.OverlayType.RLS.getIndex(), (int) bbox.getLlx(),
                        (int) bbox.getLly(), (int) bbox.getUrx(), (int) bbox.getUry());
                currentViewportCoveredBySCS = UVMiddleware.isEligible(MapOptionBasePage.OverlayType.SCS.getIndex(), (int) bbox.getLlx(),
                        (int) bbox.getLly(), (int) bbox.getUrx(), (int) bbox.getUry());
            } catch (Exception e) {
                // A failed extents parse or eligibility call leaves both coverage flags false, so
                // no dialog is offered.
                currentViewportCoveredByRLS = false;
            }
            MapOptionBasePage.OverlayType scs = MapOptionBasePage.OverlayType.SCS;
            if ((UVMiddleware.anyTpgsInstalledInWorld(scs.getIndex())
                    || UVMiddleware.anyTpgsInstalledInWorld(MapOptionBasePage.OverlayType.RLS.getIndex()))
                    && overlayMode == 1) {
                MapOptionBasePage.OverlayType rls = MapOptionBasePage.OverlayType.RLS;
                if (index == rls.getIndex() || index == scs.getIndex()) {
                    MapOptionBasePage.OverlayType selectedOverlayType = index == scs.getIndex() ? scs : rls;
                    if (selectedOverlayType == scs && currentViewportCoveredBySCS || selectedOverlayType == rls && currentViewportCoveredByRLS) {
                        switch (selectedOverlayType) {
                            case SCS:
                                // SCS needs sessions left above 0.
                                if (SCSAndRLSMigrationDialog.scsSessionsLeft > 0) {
                                    break;
                                }
                                return;
                            case RLS:
                                // RLS needs sessions left above 0 and either the banner never
                                // shown or a session counter of exactly 3; since && binds tighter
                                // than ||, a shown banner with counter 2 returns. Example: 2
                                // sessions left, banner shown, counter 3 shows the dialog.
                                if (SCSAndRLSMigrationDialog.rlsSessionsLeft <= 0
                                        || !NavSharedPreferencesHelper.getBoolean("spsl_rls_banner_never_shown_key", true)
                                        && NavSharedPreferencesHelper.getInt(0, "spsl_session_counter_key") != 3) {
                                    return;
                                }
                                break;
                            default:
                                return;
                        }
                        if (migrationDialog == null) {
                            migrationDialog = new SCSAndRLSMigrationDialog(selectedOverlayType,
                                    new OverlayAction(this, 2), new OverlayDismissAction(16), new OverlayDismissAction(17), new OverlayAction(this, 3));

                            if (!migrationDialog.isAdded())
                                migrationDialog.show(activity.getSupportFragmentManager(), "SCSAnRLSMigrationDialog");
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        fragmentPaused = true;
        refreshWiFishState();
        if (activity.getLocalBroadcastManager() != null) {
            activity.getLocalBroadcastManager().unregisterReceiver(updateShowReceiver);
            activity.getLocalBroadcastManager().unregisterReceiver(saveTrackReceiver);
        }
    }

    /**
     * Closes the app and side menus, then opens the weather channel panel at the touch point.
     * Unless force is set, it needs precise GPS permission or NMEA location (else requests
     * permission and stops) and an enabled gps provider (else shows the disabled alert), the
     * provider check being skipped during screen sharing. With no channel items nothing shows;
     * otherwise the requested orientation is saved, orientation locked and the panel shown.
     */
    public final void showWeatherChannel(PointF touchCoordinate, boolean showOnTop, boolean force) {
        MainActivity mainActivity = activity;
        if (mainActivity != null) {
            mainActivity.appMenu.close();
            mainActivity.closeSideMenu();
        } else {
            GRMNLog.Companion.warn("AppMenu", "Cannot close menu for non AppMenuHandlerActivity" + mainActivity);
        }
        MainWeatherController controller = weatherController;
        if (controller != null) {
            controller.forceShow = force;
            controller.windowState.setMainWindow(MainWindow.WEATHER);
            WeatherChannelFragmentController channelController = controller.channelController = new WeatherChannelFragmentController(controller, touchCoordinate);
            Activity weatherActivity = controller.activity;
            channelController.init();
            boolean gpsPrecise = ContextExtKt.getGpsPermission(weatherActivity) instanceof GpsPermission.GpsPrecise;
            boolean isNmeaLocationActive = UVMiddleware.isNmeaLocationActive();
            if (!isNmeaLocationActive && !gpsPrecise && !force) {
                GRMNLog.Companion.warn("MainWeatherController", "Showing GPS Alert");
                ContextExtKt.requestGpsPermission(weatherActivity, 8502);
                return;
            }
            if (!force && !isNmeaLocationActive && !BrinotorApplication.screenShareState.active
                    && !((LocationManager) BrinotorApplication.getLocationManager()).isProviderEnabled("gps")) {
                DialogsKt.showGpsDisabledAlert(weatherActivity);
                return;
            }
            if (controller.channelController.items.isEmpty()) {
                return;
            }
            controller.savedOrientation = weatherActivity.getRequestedOrientation();
            OrientationUtils.lockOrientation(weatherActivity);
            controller.panel.show(showOnTop);
            controller.setVisible(true);
            controller.fragmentController.fragment.mainView.hideBalloon();
            return;
        }
        GRMNLog.Companion.error("MainMapFragment", "showWeather -> weatherController is null!");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainView.initDownloadContainer();
        mainView.setMainMapFragment(this);
        sightOverlay = (SightOverlay) view.findViewById(R.id.sightOverlay);
        sightOverlay.setMainView(mainView);

        // NMainView holds the overlay view and the sight overlay
        NMainView main = mainView;
        main.setOverlayView(overlayView);
        main.setSightOverlay(sightOverlay);
        if (sightOverlay != null) {
            sightOverlay.setOnSightOverlayListener(new NMainViewSightOverlayListener(main));
        }

        // The sight overlay also listens to the Watcher until onDestroyView removes it.
        Watcher.getInstance().addListener(sightOverlay);

        overlayView.setConsoleSet(consoleSet);

        if (routeNavigationConsoleView != null) {
            overlayView.setRouteConsole(routeNavigationConsoleView);
            if (BrinotorApplication.isTablet()) {
                // The HD layout manager starts with no pending layout, zero size and WiFish off,
                // runs as a pre-draw listener of the root and is shared with the track console
                // manager and the route console.
                HDConsoleLayoutManager layoutManager = new HDConsoleLayoutManager();
                layoutManager.layoutPending = false;
                layoutManager.lastWidth = 0;
                layoutManager.lastHeight = 0;
                layoutManager.wiFishSizeType = WiFishController.WiFishSizeType.OFF;
                layoutManager.mapView = view;
                layoutManager.trackConsoleManager = trackConsoleManager;
                layoutManager.routeConsoleView = routeNavigationConsoleView;

                view.getViewTreeObserver().addOnPreDrawListener(layoutManager);
                hdConsoleLayoutManager = layoutManager;
                trackConsoleManager.layoutManager = layoutManager;
                routeNavigationConsoleView.setOnUpdateMapControles(layoutManager);
            }
        }

        activity.getWiFishController().attachViews();

        LinearLayout speedLayout = (LinearLayout) getView().findViewById(R.id.speed_layout);
        overlayView.setSpeedLabel(speedLayout);

        activity.registerMainMapFragment(this, true);
        overlayView.setUGCMoveVisibilityListener(this);

        activity.updateMainView(getView());

        Context ctx = requireContext();
        boolean isRooted = new RootBeer(ctx).isRooted();
        boolean rootDialogShown = NavSharedPreferencesHelper.getBoolean("ROOT_DIALOG_SHOWN", false);
        // The notice shows only once: the ROOT_DIALOG_SHOWN preference is set as soon as it is
        // shown.
        if (isRooted && !rootDialogShown) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog);
            builder.setMessage(requireContext().getString(R.string.TXT_Rooted_Device_Message_STR));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            NavSharedPreferencesHelper.putBoolean("ROOT_DIALOG_SHOWN", true);
        }

        acceptDestinationViewModel.getEvents().observe(getViewLifecycleOwner(), acceptDestinationObserver);
    }

    /**
     * On tablets with wind enabled, hiding makes the zoom buttons INVISIBLE so they keep their
     * space. In view the chart selector always ends GONE, search ends at visibility, camera at
     * visibility only when a camera exists, and lower menu, settings and distance follow
     * visibility. Search and camera in the fragment root are first set GONE, so copies outside
     * view stay hidden.
     */
    public final void setMapControlsVisibility(View view, int visibility) {
        if (visibility == View.GONE && (weatherController == null ? false : UVMiddleware.isWindEnabled()) && BrinotorApplication.isTablet()) {
            Utils.setViewVisibility(view, R.id.zoomup, View.INVISIBLE);
            Utils.setViewVisibility(view, R.id.zoomdown, View.INVISIBLE);
        } else {
            Utils.setViewVisibility(view, R.id.zoomup, visibility);
            Utils.setViewVisibility(view, R.id.zoomdown, visibility);
        }
        Utils.setViewVisibility(getView(), R.id.searchButton, View.GONE);
        Utils.setViewVisibility(getView(), R.id.camera, View.GONE);
        Utils.setViewVisibility(view, R.id.searchButton, View.GONE);
        Utils.setViewVisibility(view, R.id.camera, View.GONE);
        Utils.setViewVisibility(view, R.id.chart_selector_button, View.GONE);
        Utils.setViewVisibility(view, R.id.searchButton, visibility);
        if (BrinotorApplication.isCameraAvailable()) {
            Utils.setViewVisibility(view, R.id.camera, visibility);
        } else {
            Utils.setViewVisibility(getView(), R.id.camera, View.GONE);
        }
        Utils.setViewVisibility(view, R.id.lowerMenu, visibility);
        Utils.setViewVisibility(view, R.id.settingsButton, visibility);
        Utils.setViewVisibility(view, R.id.distanceButton, visibility);
    }

    /**
     * Applies rightMargin and belownBottomMargin to the ENM box and rightMargin and bottomMargin
     * to the distance layout, writing params only on change: setLayoutParams requests layout and
     * this runs from onGlobalLayout, so comparing first stops repeated passes once values settle.
     * With an HD layout manager it lays out the consoles for the current WiFish size instead of
     * moving the distance layout.
     */
    public final void setDistanceButtonMargins(View distanceButton, int rightMargin, int bottomMargin, int belownBottomMargin) {
        ViewGroup.MarginLayoutParams belowButtonsRoot = (ViewGroup.MarginLayoutParams) routeNavigationConsoleView.getRightENMBoxBottom().getLayoutParams();
        if (belowButtonsRoot.rightMargin != rightMargin || belowButtonsRoot.bottomMargin != belownBottomMargin) {
            belowButtonsRoot.setMargins(0, 0, rightMargin, belownBottomMargin);
            routeNavigationConsoleView.getRightENMBoxBottom().setLayoutParams(belowButtonsRoot);
        }

        if (hdConsoleLayoutManager != null) {
            WiFishController.WiFishSizeType wiFishSize = WiFishController.isEnabled() ? activity.getWiFishController().sizeType : WiFishController.WiFishSizeType.OFF;
            hdConsoleLayoutManager.updateConsoleLayout(wiFishSize);
            return;
        }

        RelativeLayout.LayoutParams distanceButtonLayoutParams = (RelativeLayout.LayoutParams) distanceButton.getLayoutParams();
        if (distanceButtonLayoutParams.rightMargin == rightMargin && distanceButtonLayoutParams.bottomMargin == bottomMargin) {
            return;
        }
        distanceButtonLayoutParams.setMargins(0, 0, rightMargin, bottomMargin);
        distanceButton.setLayoutParams(distanceButtonLayoutParams);
    }

    @Override
    public final void onTrackStateChanged(int trackState) {
        setTrackState(trackState);
    }

    /**
     * The route row shows only with no route or LSC edit, no visible console and no search.
     * Routing is enabled for an enabled route that is navigating, or that is visible, not disabled
     * and not on enhanced routing; an enabled enhanced route that is not navigating gives false.
     * Unless the button is in state 3, the result goes to the route_button_enable preference, the
     * button (state 2 or 0) and the map, and on handsets moves a track in state 2 to state 4.
     */
    public final void updateRouteButtonState() {
        // Hide route button if editing or if console visible
        boolean showRouteButton = !RouteManager.routeStatus.isEditing() && !LSCEditingUtilitiesKt.getEditingEnabled();
        ConsoleSet set = consoleSet;
        if (set != null && set.consoleVisible) showRouteButton = false;

        if (searchActive) showRouteButton = false;

        if (showRouteButton) {
            boolean enableRouting;
            if (RouteManager.routeStatus.isEnabled()) {
                if (!RouteManager.routeStatus.isEditing() && !RouteManager.routeStatus.isNavigating()) {
                    RouteStatus routeStatus = RouteManager.routeStatus;
                    enableRouting = routeStatus.visible && !routeStatus.isDisabled() && !Utils.isEnhancedRouting();
                } else {
                    enableRouting = true;
                }
            } else {
                enableRouting = false;
            }

            if (editRouteController != null && routeButton.routeState != 3) {
                RouteButton button = routeButton;
                Context context = activity;
                NMainView view = mainView;
                GRMNLog.Companion.info("EditRouteController/RM", "Setting button to " + enableRouting);
                context.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", 0).edit()
                        .putBoolean("route_button_enable", enableRouting).apply();
                button.setRouteState(enableRouting ? 2 : 0);
                view.setRouteActive(enableRouting);
                if (trackButton.trackState == 2 && enableRouting && !BrinotorApplication.isTablet()) {
                    setTrackState(4);
                }
            }
            belowButtonsMainMenu.setVisibility(View.VISIBLE);
            return;
        }
        belowButtonsMainMenu.setVisibility(View.GONE);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (activity.getWiFishController() != null) {
            activity.getWiFishController().onConfigurationChanged(newConfig);
        }
        consoleSet.onOrientationChanged(newConfig.orientation);
        if (!BrinotorApplication.isTablet()) {
            int orientation = newConfig.orientation;
            int fillBsWidth = orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) BrinotorApplication.getAppContext().getResources().getDimension(R.dimen.bottomsheet_and_floatting_console_width)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            int margins = orientation == Configuration.ORIENTATION_LANDSCAPE ? Utils.dpToPx(8) : 0;
            boolean adjustCardRadius = orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (getView() != null) {
                CardView consoleContainer = (CardView) getView().findViewById(R.id.console_container);
                if (consoleContainer != null) {
                    FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) consoleContainer.getLayoutParams();
                    params.width = fillBsWidth;
                    params.topMargin = margins;
                    params.leftMargin = margins;
                    float radius = adjustCardRadius ? BrinotorApplication.getAppContext().getResources().getDimension(R.dimen.bottomsheet_and_card_corner_radius) : 0f;
                    consoleContainer.setLayoutParams(params);
                    consoleContainer.setRadius(radius);
                }
            }
        }
        if (BrinotorApplication.isTablet()) {
            if (weatherController == null ? false : weatherController.isOpen()) {
                boolean windEnabled = UVMiddleware.isWindEnabled();
                weatherController.fragmentController.onConfigurationChanged(windEnabled, newConfig);
            }
        }

        NOverlayView overlay = overlayView;
        if (overlay != null) {
            try {
                if (!BrinotorApplication.isTablet()) {
                    if (RouteManager.routeStatus.isEditing())
                        overlay.hideEditPanel();
                } else {
                    MainMapFragment fragment = overlay.fragmentHolder.fragment;
                    if (!fragment.searchActive && !overlay.tideCurrentViewModel.isDataLoaded() && BrinotorApplication.isTablet()) {
                        View popup = overlay.tidePanel;
                        if (popup != null) {
                            popup.postDelayed(new OverlayRunnable(overlay, 1), 100L);
                        }
                    }
                }
            } catch (Exception e) {
                GRMNLog.Companion.logException("NOverlayView", e, "Exception while hideTideCurrentPanel " + e);
            }
        }

        LateralAppMenuController appMenuController = mainActivityViewModel.getAppMenuController();
        boolean hasSideMenu = appMenuController != null && appMenuController.menuOpened;

        if (!hasSideMenu) {
            routeDetailsController.onConfigurationChanged(newConfig);
        }

        if (RouteManager.routeStatus.isEditing())
            updateEditSheet(false);
    }

    @Override
    public final void onGlobalLayout() {
        updateDistanceButtonPosition(false);
    }

    @Override
    public final void onPlaybackTrackValidated(TrackHelper.PlaybackTrackValidationStatus status) {
        if (playbackHelper != null) {
            playbackHelper.release();
            playbackHelper = null;
        }

        if (playbackProgressDialog != null) {
            playbackProgressDialog.dismiss();
            playbackProgressDialog = null;
        }
        SavedData data = new SavedData();
        data.trackId = -1;
        data.save();
    }

    /**
     * Skipped until UVMiddleware has started. The scale is visible only with a weather controller,
     * wind off, the fragment not paused, the scale not suppressed and no GPS precision popup; the
     * result is applied on the main looper.
     */
    public final void updateScaleVisibility() {
        if (!UVMiddleware.isStarted) {
            return;
        }
        boolean scaleVisible = weatherController != null && !UVMiddleware.isWindEnabled() && !fragmentPaused && !scaleSuppressed && !overlayView.isGpsPrecisionPopupVisible();
        new Handler(Looper.getMainLooper()).post(new MainMapRouteLayerVisibilityRunnable(scaleVisible));
    }

    /**
     * Acts only with an enabled WiFish controller and no route editing: the depth view is hidden,
     * handsets use the compact form, and the size becomes OFF with wind or DEPTH without before
     * the layout refreshes. The scale visibility is updated in every case.
     */
    public final void refreshWiFishState() {
        if (activity.getWiFishController() != null && WiFishController.isEnabled()) {
            WiFishController controller = activity.getWiFishController();
            boolean windEnabled = UVMiddleware.isWindEnabled();
            if (!RouteManager.routeStatus.isEditing()) {
                View depthView = controller.depthView;
                if (depthView != null) {
                    depthView.setVisibility(View.GONE);
                }
                if (!BrinotorApplication.isTablet()) {
                    controller.setCompact(true);
                }
                if (windEnabled) {
                    controller.setSize(WiFishController.WiFishSizeType.OFF);
                } else {
                    controller.setSize(WiFishController.WiFishSizeType.DEPTH);
                }
                controller.refreshLayout();
            }
        }
        updateScaleVisibility();
    }

    /** The map's controls make room while the panel that moves a user-placed object shows. */
    @Override
    public final void onMoveVisibilityChanged(boolean visible) {
        setMapControlsVisibility(getView(), visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onBottomShift(int toMove) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchZoomInGroup.getLayoutParams();
        layoutParams.topMargin = -toMove;
        searchZoomInGroup.setLayoutParams(layoutParams);
    }

    /** The footer under the map (tips, consoles): hidden while the map's controls are hidden. */
    public class FooterLayoutManager {
        public boolean hidden;

        public final void setHidden(boolean hidden) {
            // The flag is stored even before footerLayout exists, but it is applied only to an
            // existing footer view.
            this.hidden = hidden;
            if (footerLayout != null) {
                footerLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Builds and shows the route action sheet anchored to the route button; which actions appear
     * is decided by a strategy chosen on each call.
     */
    public class RouteMenu {
        public ArrayList<ActionSheet.BaseAction> actions;
        public ActionSheet actionSheet;
        public ActionWidgetFactory widgetFactory;
        public createActions actionsStrategy;

        /**
         * The factory, the strategy and the action list are replaced on every call; when
         * addActions returns false no sheet is built and actionSheet keeps the previous one.
         */
        public final void showRouteMenu() {
            widgetFactory = new ActionWidgetFactory(activity);
            actionsStrategy = Utils.isEnhancedRouting() ? new EnhancedActions() : new BasicActions();
            actions = new ArrayList<>();

            if (actionsStrategy.addActions()) {
                // Init a new action sheet
                ActionSheet sheet = widgetFactory.createActionSheet(actions.toArray(new ActionSheet.BaseAction[actions.size()]));
                actionSheet = sheet;
                sheet.listener = new ActionListener();
                // Show the sheet
                sheet.setAnchor(getView().findViewById(R.id.routeButton));
                actionSheet.getWindow().getAttributes().windowAnimations = R.style.ActionSheet;
                actionSheet.show();
            }
        }

        public class GpsSimulation {
        }

        /**
         * Actions for enhanced routing. A pending showEditActions yields only the info text and
         * the automatic and manual edit choices, and consumes the flag. Otherwise an active route
         * gets stop, reverse, edit and, on handsets, review; a disabled route gets automatic and
         * manual route after the prompt check; archive is added when countItems with argument 2 is
         * above zero.
         */
        public class EnhancedActions implements createActions {

            @Override
            public final boolean addActions() {
                if (showEditActions) {
                    showEditActions = false;
                    ActionSheet.BlackAction infoAction = new ActionSheet.BlackAction(MenuCommand.DEFAULT, activity.getString(R.string.route_edit_info_text));
                    ActionSheet.BaseAction manualEditAction = widgetFactory.createAction(MenuCommand.MANUAL_EDIT, activity.getString(R.string.manual_edit));
                    ActionSheet.BaseAction automaticEditAction = widgetFactory.createAction(MenuCommand.AUTOMATIC_EDIT, activity.getString(R.string.automatic_edit));
                    actions.add(infoAction);
                    actions.add(automaticEditAction);
                    actions.add(manualEditAction);
                    return true;
                }
                ActionSheet.BaseAction manualRouteAction = widgetFactory.createAction(MenuCommand.MANUAL_ROUTE, activity.getString(R.string.manual_route));
                ActionSheet.BaseAction automaticRouteAction = widgetFactory.createAction(MenuCommand.AUTOMATIC_ROUTE, activity.getString(R.string.automatic_route));
                ActionSheet.BaseAction stopRouteAction = widgetFactory.createDestructiveAction(MenuCommand.STOP_ROUTE, activity.getString(R.string.stop));
                ActionSheet.BaseAction reverseAction = widgetFactory.createAction(MenuCommand.REVERSE_ROUTE, activity.getString(R.string.reverse));
                ActionSheet.BaseAction editAction = widgetFactory.createAction(MenuCommand.EDIT_ROUTE, activity.getString(R.string.edit));
                ActionSheet.BaseAction detailsAction = widgetFactory.createAction(MenuCommand.ROUTE_DETAILS, activity.getString(R.string.review));
                ActionSheet.BaseAction archiveAction = widgetFactory.createAction(MenuCommand.ROUTE_ARCHIVE, activity.getString(R.string.routesarchive));
                if (!RouteManager.routeStatus.isDisabled()) {
                    actions.add(stopRouteAction);
                    actions.add(reverseAction);
                    actions.add(editAction);
                    if (!BrinotorApplication.isTablet()) actions.add(detailsAction);
                } else {
                    if (handleNavPlusPrompt(MainMapFragment.this))
                        return false;
                    actions.add(automaticRouteAction);
                    actions.add(manualRouteAction);
                }

                if (DBUtils.countItems(getActivity(), 2) > 0) {
                    actions.add(archiveAction);
                }
                return true;
            }
        }

        /**
         * Actions for basic routing. While editing, 0 waypoints deletes the route and shows no
         * sheet, more than one adds save, and delete is always added: 1 waypoint shows only
         * delete, 3 show save and delete. An enabled route outside editing gets automatic, manual
         * and edit; a disabled route, after the prompt check, gets automatic, manual and archive
         * when countItems with argument 2 is above zero.
         */
        public class BasicActions implements createActions {

            @Override
            public final boolean addActions() {
                ActionSheet.BaseAction manualRouteAction = widgetFactory.createAction(MenuCommand.MANUAL_ROUTE, activity.getString(R.string.manual_route));
                ActionSheet.BaseAction automaticRouteAction = widgetFactory.createAction(MenuCommand.AUTOMATIC_ROUTE, activity.getString(R.string.automatic_route));
                ActionSheet.BaseAction deleteRouteAction = widgetFactory.createDestructiveAction(MenuCommand.DELETE_ROUTE, activity.getString(R.string.del_route));
                ActionSheet.BaseAction saveRouteAction = widgetFactory.createAction(MenuCommand.SAVE_ROUTE, activity.getString(R.string.save_route));
                ActionSheet.BaseAction editRouteAction = widgetFactory.createAction(MenuCommand.EDIT_ROUTE, activity.getString(R.string.edit_route));
                ActionSheet.BaseAction archiveAction = widgetFactory.createAction(MenuCommand.ROUTE_ARCHIVE, activity.getString(R.string.routesarchive));

                if (!RouteManager.routeStatus.isDisabled()) {
                    if (RouteManager.routeStatus.isEditing()) {
                        int waypointCount = RouteManager.route.waypoints.size();
                        if (waypointCount == 0) {
                            editRouteController.clearRoute();
                            RouteManager.deleteRoute(activity);
                            RouteManager.notifyRouteState(RouteManager.RouteState.NONE);
                            return false;
                        }
                        if (waypointCount > 1) {
                            actions.add(saveRouteAction);
                        }
                        actions.add(deleteRouteAction);
                        return true;
                    }
                    actions.add(automaticRouteAction);
                    actions.add(manualRouteAction);
                    actions.add(editRouteAction);
                    return true;
                }
                if (handleNavPlusPrompt(MainMapFragment.this)) return false;
                actions.add(automaticRouteAction);
                actions.add(manualRouteAction);

                if (DBUtils.countItems(getActivity(), 2) > 0) {
                    actions.add(archiveAction);
                }
                return true;
            }
        }

        /**
         * Runs the chosen route command. Edit commands set the static editMode, the routing type
         * and auto map download before beginRouteEdit; route creation also closes the weather
         * panel, enables route mode and sets routeCreating; unknown commands do nothing.
         */
        public class ActionListener implements ActionSheet.OnActionClickListener {

            @Override
            public final void onActionClick(ActionSheet.BaseAction action) {

                // Disable the highlight of the stopped route
                if (routeDetailsController instanceof AdvancedRouteDetailsHdController) {
                    ((AdvancedRouteDetailsHdController) routeDetailsController).highlightStopped = false;
                }

                switch (action.command) {
                    case MANUAL_EDIT:
                        editMode = SelectedEditMode.MANUAL_EDIT;
                        RouteManager.setRoutingType(Route.RoutingType.Enhanced);
                        UVMiddleware.setRoutingAutoMapDownload(true);
                        RouteManager.beginRouteEdit();
                        activity.closeSideMenu();
                        return;
                    case AUTOMATIC_EDIT:
                        // Automatic edit needs a connection: offline, a CoreActivity host shows
                        // its offline alert and no edit starts.
                        if (mainView.needsConnection()) {
                            Activity hostActivity = activity;
                            if (hostActivity != null && !hostActivity.isFinishing()) {
                                FragmentActivity fragmentActivity = getActivity();
                                if (fragmentActivity != null && fragmentActivity instanceof CoreActivity) {
                                    ((CoreActivity) fragmentActivity).showOfflineAlert();
                                }
                            }
                            break;
                        }
                        editMode = SelectedEditMode.AUTO_EDIT;
                        RouteManager.setRoutingType(Route.RoutingType.Auto);
                        UVMiddleware.setRoutingAutoMapDownload(true);
                        RouteManager.beginRouteEdit();
                        activity.closeSideMenu();
                        return;
                    case MANUAL_ROUTE:
                        weatherController.close();
                        activity.closeSideMenu();
                        RouteManager.enableRouteMode(Route.RoutingType.Enhanced);
                        editMode = SelectedEditMode.MANUAL_EDIT;
                        // Manual creation turns auto map download off, while both edit commands
                        // turn it on.
                        UVMiddleware.setRoutingAutoMapDownload(false);
                        RouteManager.routeCreating = true;
                        RouteManager.beginRouteEdit();
                        mainView.invalidate();
                        RouteManager.logRouteEvent("route_create", "manual");
                        return;
                    case AUTOMATIC_ROUTE: {
                        weatherController.close();
                        activity.closeSideMenu();
                        // Automatic routes need routing unlocked; otherwise the purchase
                        // invitation opens with RouteAutomatic as entry point.
                        if (Utils.isRoutingUnlocked()) {
                            RouteManager.enableRouteMode(Route.RoutingType.Auto);
                            RouteManager.routeCreating = true;
                            RouteManager.beginRouteEdit();
                            editMode = SelectedEditMode.AUTO_EDIT;
                            mainView.invalidate();
                            RouteManager.logRouteEvent("route_create", "automatic");
                            return;
                        }
                        BrinotorApplication.getAnalytics().setPurchaseEntryPoint("RouteAutomatic");
                        InvitationToPurchaseDialogFragment.Companion.show(requireActivity().getSupportFragmentManager(),
                                Event.PremiumFeature.AUTOMATIC_ROUTE);
                        return;
                    }
                    case EDIT_ROUTE:
                        // With editMode NONE this reopens the menu with the edit choices;
                        // otherwise editing starts directly in the remembered mode.
                        handleEditModeSelected(editMode);
                        return;
                    case STOP_ROUTE: {
                        // The route details controller stops the route, then the edit mode is
                        // reset and the edit controller's route cleared before state NONE is
                        // announced.
                        routeDetailsController.stopRoute();
                        editMode = SelectedEditMode.NONE;
                        editRouteController.clearRoute();
                        RouteManager.notifyRouteState(RouteManager.RouteState.NONE);
                        return;
                    }
                    case REVERSE_ROUTE:
                        UVMiddleware.reverseRoute();
                        return;
                    case ROUTE_ARCHIVE:
                        AppMenu.openFragment(activity, AdvancedRouteSearch.class, 50, null);
                        return;
                    case ROUTE_DETAILS: {
                        Intent intent = new Intent(activity, AdvancedRouteDetailsActivity.class);
                        Bundle args = new Bundle();
                        args.putInt("activeleg", RouteManager.route.getActiveLeg());
                        intent.putExtras(args);
                        activity.startActivityForResult(intent, 2000);
                        return;
                    }
                    case SAVE_ROUTE:
                        // Editing ends before the route is saved to file; the route is then fitted
                        // to the screen and ROUTE_SAVED recorded.
                        UVMiddleware.endRouteEdit();
                        RouteManager.saveRouteToFile();
                        UVMiddleware.fitRouteToScreen(false);
                        NavSharedPreferencesHelper.putBoolean("ROUTE_SAVED", true);
                        return;
                    case DELETE_ROUTE:
                        editRouteController.clearRoute();
                        RouteManager.deleteRoute(activity);
                        RouteManager.notifyRouteState(RouteManager.RouteState.NONE);
                        return;
                    case DEBUG_START_GPS_RECORD:
                        UVMiddleware.startRouteGpsRecording();
                        return;
                    case DEBUG_STOP_GPS_RECORD:
                        UVMiddleware.stopRouteGpsRecording();
                        return;
                    case DEBUG_START_GPS_SIMULATION:
                        UVMiddleware.startRouteGpsSimulation();
                        return;
                    case DEBUG_STOP_GPS_SIMULATION:
                        UVMiddleware.stopRouteGpsSimulation();
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Values of the static editMode; NONE makes EDIT_ROUTE reopen the menu rather than start
     * editing.
     */
    public enum SelectedEditMode {
        NONE,
        AUTO_EDIT,
        MANUAL_EDIT
    }

    /**
     * Strategy that fills RouteMenu.actions; returning false tells showRouteMenu to show no sheet.
     */
    public interface createActions {
        boolean addActions();
    }

    public enum Mode {
        NORMAL_MODE,
        INSTALL_MODE,
        UNINSTALL_MODE
    }
}
