/*
 * Shows the user's paired plotters and sonars in an expandable list, drives a single sync button
 * whose label, colour, enabled state and tagged action follow PlotterSync and basemap-download
 * state, and reacts to PlotterSync updates by opening payments, login or renewal handling. Watcher
 * JSON notifications, connectivity changes and basemap callbacks all lead into refreshDevices() or
 * updateSyncButton(), which read current state from DevicesController, PlotterSync and the
 * basemaps downloader rather than from the event itself. The paused flag and pendingSyncStatus are
 * shared between onPause, onResume and onPlotterUpdate, so an update that arrives while the screen
 * is hidden is applied on return. Listeners are added and removed in matching lifecycle pairs, and
 * updateSyncButton() relies on syncButton having been set in onViewCreated().
 */
package it.brinotor.ui.newplottersync;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountController;
import it.brinotor.account.AccountManager;
import it.brinotor.account.abstractlayer.AbstractAccountManager;
import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.common.NavGpsListener;
import it.brinotor.common.Utils;
import it.brinotor.firebase.analytics.Event;
import it.brinotor.nativelib.devices.DevicesController;
import it.brinotor.net.ConnectionManager;
import it.brinotor.plotter.Action;
import it.brinotor.plotter.ActionsList;
import it.brinotor.plotter.Item;
import it.brinotor.plotter.OnPlotterUpdate;
import it.brinotor.plotter.PlotterInfo;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.plotter.PlotterSyncRenewView;
import it.brinotor.plotter.SyncPrefs;
import it.brinotor.plotter.SyncStatus;
import it.brinotor.posidonia.buttons.ui.PrimaryButton;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.utils.MercatorPoint;
import it.brinotor.watcher.Watcher;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import galberio.navnetwork.NavBasemapsDownloader;

import unnamed.ChildClickListener;
import unnamed.IndexedClickHandler;
import unnamed.ConsentsObserver;
import unnamed.DelayedTask;
import unnamed.ErrorLogger;
import unnamed.FragmentCallback;
import unnamed.GroupClickListener;
import unnamed.GroupCollapseListener;
import unnamed.GroupExpandListener;
import unnamed.SyncButtonClickListener;

import uv.middleware.UVMiddleware;
import uv.models.CombinedPlotterAndSonar;
import uv.models.Configure;
import uv.models.DownloadInstallStatus;
import uv.models.Status;

public class PlotterSyncMenuFragment extends AppMenuFragment implements OnPlotterUpdate, NavBasemapsDownloader.onDownloadBasemapListener {

    /**
     * Hidden by refreshDevices(); onResume() refreshes the list only while this container is
     * already GONE, so a visible renew card is left in place on resume.
     */
    public FrameLayout renewContainer;
    public Button goAheadButton;
    /**
     * Its devices list is read back in onResume() to decide which groups to expand, after
     * setDevices() has filled it.
     */
    public PlotterSyncDevicesAdapter devicesAdapter;
    public PrimaryButton syncButton;
    public ExpandableListView devicesList;
    /**
     * Latest SyncStatus delivered while paused, or null when nothing is waiting; onResume()
     * replays it once and then clears it.
     */
    public SyncStatus pendingSyncStatus;
    /**
     * Lookup table of button looks indexed by SyncButtonStatus.ordinal() in updateSyncButton().
     */
    public final SyncButton syncButtons = new SyncButton();

    /**
     * Parses the JSON strings delivered by Watcher into SyncStatus, Status and
     * DownloadInstallStatus objects.
     */
    public final Gson gson;

    {
        // The pattern applies to any date fields in those Watcher payloads; it runs in the
        // instance initializer so gson is ready before any listener can fire.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = gsonBuilder.create();
    }

    /**
     * Constant order must match the order of SyncButton.props, because updateSyncButton() picks
     * props[status.ordinal()]; for example StopSync has ordinal 2 and gets the red Abort entry.
     * Reordering either side mismatches label and action.
     */
    public enum SyncButtonStatus {
        CannotStartSync,
        StartSync,
        StopSync,
        SyncInProgress,
    }

    /**
     * One Props entry per SyncButtonStatus, in the same order, describing title, background,
     * enabled flag and the action stored as the button's tag.
     */
    public class SyncButton {
        public final Props[] props;
        public class Props {
            public final int titleRes;
            public final int backgroundRes;
            public final boolean enabled;
            /**
             * Stored as Object because it goes straight into View.setTag(); performAction() casts
             * the tag back to ActionsList.type.
             */
            public final Object action;

            public Props(int titleRes, int backgroundRes, boolean enabled, ActionsList.type action) {
                this.titleRes = titleRes;
                this.backgroundRes = backgroundRes;
                this.enabled = enabled;
                this.action = action;
            }
        }

        public SyncButton() {
            ActionsList.type action;
            // The assignment inside the first entry captures ActionsList.type.None so the fourth
            // entry reuses it; both disabled states therefore carry None as their tag.
            this.props = new Props[]{
                    new Props(R.string.nps_menu_button_startsync, R.drawable.bg_btn_rounded_grey, false, action = ActionsList.type.None),
                    new Props(R.string.nps_menu_button_startsync, R.drawable.bg_btn_rounded_green, true, ActionsList.type.Start),
                    new Props(R.string.nps_menu_button_stopsync, R.drawable.bg_btn_rounded_red, true, ActionsList.type.Abort),
                    new Props(R.string.nps_menu_button_syncinprogress, R.drawable.bg_btn_rounded_grey, false, action),
            };
        }
    }

    /**
     * Only the login-success event is acted on: it is forwarded to PlotterSync as a LoggedIn
     * action. The BrinotorLogin case of onPlotterUpdate is where this fragment opens the login
     * screen.
     */
    public final AbstractAccountManager.AccountManagerCallbacks accountCallbacks = new AbstractAccountManager.AccountManagerCallbacks() {
        @Override
        public final void onAccountEvent(String event) {
            if (event.equals("user_login_success")) BrinotorApplication.getPlotterSync().dispatchAction(new Action("LoggedIn"));
        }

        @Override
        public final void onAccountMessage(String message) {
        }

        @Override
        public final void onAccountUpdated() {
        }
    };

    // Set while the fragment is paused; plotter updates received meanwhile are replayed in onResume()
    public boolean paused = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.plottersync_menu, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //RENEW VIEW
        FragmentActivity activity = requireActivity();
        // The renew card is built in code: the view is created empty, then its layout is inflated
        // into it as the parent.
        PlotterSyncRenewView renewView = new PlotterSyncRenewView(activity, null, 0);
        View.inflate(activity, R.layout.renew_plotter_card_layout, renewView);
        TextView renewTitle = (TextView) renewView.findViewById(R.id.ps_chart_purchase_renew_title);
        TextView renewPrice = (TextView) renewView.findViewById(R.id.ps_chart_purchase_renew_price);
        TextView renewSubTitle = (TextView) renewView.findViewById(R.id.ps_chart_purchase_renew_sub_title);
        TextView renewDescription = (TextView) renewView.findViewById(R.id.ps_chart_purchase_renew_description);

        // Every use of renewButton is guarded, so a layout without that button still produces a
        // card, just with no click handling.
        renewView.renewButton = (AppCompatButton) renewView.findViewById(R.id.psync_purchase_renew_button);
        if (renewView.renewButton != null) {
            renewView.renewButton.setText(renewView.getContext().getString(R.string.subscribe_now));
        }

        if (renewView.renewButton != null) {
            renewView.renewButton.setSupportAllCaps(true);
        }

        // setPadding() takes raw pixels, so these values are not scaled by screen density.
        renewView.setPadding(16,32,16,32);
        renewView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View renewButton = renewView.renewButton;
        if (renewButton != null) {
            renewButton.setOnClickListener(new IndexedClickHandler(renewView, 10));
        }

        TideCorrectionUICoordinator.getInstance().consents.observe(getViewLifecycleOwner(), new ConsentsObserver(this, 10));

        ComposeView titleBar = view.findViewById(R.id.titleBar);
        // The top bar is set up only when the layout contains a titleBar view; the add action
        // opens PlotterSyncGuideMenuFragment.
        if (titleBar != null) {
            Pair addDevicePair = TopBarKt.actionIcon(ActionIconType.ADD, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    openFragment(requireActivity(), PlotterSyncGuideMenuFragment.class, null);
                    return null;
                }
            });

            TopBarKt.setupTopBar(titleBar, getString(R.string.paired_devices), new Pair[]{addDevicePair}, NavigationIconType.BACK, new FragmentCallback(this, 1));
        }

        // Must be assigned here, before onResume() calls updateSyncButton(), which writes to this
        // field without a null check.
        syncButton = view.findViewById(R.id.nps_button_sync);
        // This is a placeholder look until onResume() calls updateSyncButton() with the real state.
        syncButton.setText(BrinotorApplication.getContext().getString(R.string.nps_menu_button_stopsync));
        syncButton.setBackgroundResource(R.drawable.bg_btn_rounded_grey);
        syncButton.setOnClickListener(syncButtonClickListener);

        renewContainer = (FrameLayout)view.findViewById(R.id.renew_container);
        goAheadButton = (Button) view.findViewById(R.id.go_ahead_button);

        // The adapter is given this fragment as well as the context.
        devicesAdapter = new PlotterSyncDevicesAdapter(requireContext(), this);
        devicesList = (ExpandableListView) view.findViewById(R.id.nps_connected_devices);
        devicesList.setAdapter(devicesAdapter);

        devicesList.setOnGroupClickListener(new GroupClickListener());
        devicesList.setOnGroupClickListener(new GroupClickListener());
        devicesList.setOnGroupExpandListener(new GroupExpandListener());
        devicesList.setOnGroupCollapseListener(new GroupCollapseListener());
        devicesList.setOnChildClickListener(new ChildClickListener());

        // These listeners are added here and removed in onDestroy(). The connection and GPS listeners are
        // paired across onPause() and onResume() instead.
        BrinotorApplication.getBasemapsDownloader().addListener(this);
        Watcher.getInstance().addListener(watcherListener);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance() is evaluated only for its effect; getClass() discards the result.
        AccountManager.getInstance().getClass();
        // Paired with removeCallbacks in onDestroy().
        AbstractAccountManager.addCallbacks(accountCallbacks);
    }

    @Override
    public final void onPause() {
        // Set before the listeners are removed. PlotterSync updates still arrive, because this
        // listener is removed only in onDestroy(), and they are queued.
        paused = true;
        super.onPause();
        ((ConnectionManager) BrinotorApplication.getConnectionManager()).removeConnectionChangeListener(this.connectionListener);
        ListenerListOwner.removeListener("NavLocationManager", BrinotorApplication.navLocationManager.gpsListeners, gpsListener, "GPS");
    }

    @Override
    public final void onResume() {
        // Cleared before the replay below, so that onPlotterUpdate() processes the pending status
        // instead of storing it again.
        paused = false;
        super.onResume();
        ArrayList<CombinedPlotterAndSonar> devs = DevicesController.getPlotterAndSonarCombined();
        // A null or empty result makes the list show its empty view; the adapter is still given
        // the same value afterwards.
        if (devs == null || devs.size() <= 0) {
            onEmptyList();
        }
        // PlotterSync delivers onPlotterUpdate() to this fragment from here on; the removal
        // happens in onDestroy().
        ListenerListOwner.addListener("PlotterSync", PlotterSync.listeners, this, "PSYNC");
        updateSyncButton();
        devicesAdapter.setDevices(devs);
        // Example: devices [A disconnected, B connected, C disconnected] expands groups 0 and 1;
        // group 0 always opens whatever its state.
        if (devicesAdapter.devices.size() > 0) {
            // Expand the first group and every connected device
            ArrayList devices = devicesAdapter.devices;
            if (devicesList != null) {
                for (int i = 0; i < devices.size(); i++) {
                    if (i == 0 || ((PlotterSyncDevicesAdapter.ExternalDeviceStatus) devices.get(i)).isConnected()) {
                        devicesList.expandGroup(i);
                    }
                }
            }
        }
        if (View.GONE == renewContainer.getVisibility()) {
            refreshDevices();
        }
        ((ConnectionManager) BrinotorApplication.getConnectionManager()).addConnectionChangeListener(this.connectionListener);
        ListenerListOwner.addListener("NavLocationManager", BrinotorApplication.navLocationManager.gpsListeners, gpsListener, "GPS");
        // Replayed only after all listeners are back, with isScreenOn passed as false; the status
        // reaching the item handling therefore happens at most once per pause.
        if (pendingSyncStatus != null) {
            onPlotterUpdate(pendingSyncStatus, false);
            pendingSyncStatus = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removed here rather than in onPause(), which is what lets updates reach
        // onPlotterUpdate() and be held in pendingSyncStatus while paused.
        PlotterSync.removeListener(this);
        Watcher.getInstance().removeListener(this.watcherListener);
        // Unlike updateSyncButton(), this path checks the downloader for null before using it.
        if (BrinotorApplication.getBasemapsDownloader() != null) {
            BrinotorApplication.getBasemapsDownloader().removeListener(this);
        }
        AccountManager.getInstance().getClass();
        AbstractAccountManager.removeCallbacks(accountCallbacks);
    }

    /**
     * With no plotter or sonar known, the list shows its empty text.
     */
    public final void onEmptyList() {
        // getView() is null before the view exists and after it is destroyed; in that case nothing
        // is changed.
        View view = getView();
        if (view != null && devicesList != null) {
            devicesList.setEmptyView(view.findViewById(R.id.nps_empty_list));
        }
    }

    /**
     * Reloads the combined plotter and sonar list, redraws it, hides the renew card and recomputes
     * the sync button. Called from the Watcher, connectivity and resume paths.
     */
    public final void refreshDevices() {
        devicesAdapter.setDevices(DevicesController.getPlotterAndSonarCombined());
        devicesAdapter.notifyDataSetChanged();
        renewContainer.setVisibility(View.GONE);
        updateSyncButton();
    }

    public final Watcher.WatcherInterface watcherListener = new Watcher.WatcherInterface() {
        @Override
        public final void onStatusChanged(Watcher.Modules modules, String value) {
            // Any Throwable from parsing or refreshing is logged here, so a malformed payload does
            // not propagate back into Watcher.
            try {
                switch (modules) {
                    case PLOTTER_SYNC:
                        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "OnStatusChanged PLOTTER_SYNC");
                        SyncStatus syncStatus = gson.fromJson(value, SyncStatus.class);
                        // Only a SyncStatus containing a plotter status item refreshes the list;
                        // other PLOTTER_SYNC payloads are parsed and dropped.
                        if (syncStatus.hasPlotterStatusItem()) refreshDevices();
                        break;
                    case SONAR:
                        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "OnStatusChanged SONAR");
                        Status s = gson.fromJson(value, Status.class);
                        // Only the connected and disconnected states refresh; any other sonar
                        // status string is ignored.
                        if (s.getStatus().equalsIgnoreCase("connected") || s.getStatus().equalsIgnoreCase("disconnected")) refreshDevices();
                        break;
                    case TILES:
                        // Tiles errors get their own log message and leave the switch normally;
                        // the button is recomputed only once the download is no longer in
                        // progress.
                        try {
                            DownloadInstallStatus status = gson.fromJson(value, DownloadInstallStatus.class);
                            if (!Utils.isDownloadInProgress(status)) {
                                GRMNLog.Companion.debug("PlotterSyncMenuFragment", "OnStatusChanged download map completed");
                                updateSyncButton();
                            }
                        } catch (Exception e) {
                            GRMNLog.Companion.error("PlotterSyncMenuFragment", e, "Issue handling tiles download status change in PlotterSyncMenuFragment: " + e.toString());
                        }
                        break;
                    case DEVICES_HISTORY:
                        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "OnStatusChanged DevicesHistoryController");
                        // The work is posted to the main thread's queue rather than run inside the
                        // Watcher callback.
                        new Handler(Looper.getMainLooper()).post(new ListenerTask(PlotterSyncMenuFragment.this, 2));
                        break;
                }
            } catch (Throwable e) {
                ErrorLogger.logError(e, new StringBuilder("Fatal error receiving status change notification:"), "PlotterSyncMenuFragment", e);
            }
        }

        @Override
        public final void onDataChanged(Watcher.Modules modules, String value) {
        }
    };

    /**
     * Going online, offline or disconnected all lead to the same full refresh of devices and
     * button.
     */
    public final ConnectionBroadcastReceiver.ConnectionChangeListener connectionListener = new ConnectionBroadcastReceiver.ConnectionChangeListener() {
        @Override
        public final void onOnline() {
            refreshDevices();
        }

        @Override
        public final void onDisconnected() {
            refreshDevices();
        }

        @Override
        public final void onOffline() {
            refreshDevices();
        }
    };

    public final NavGpsListener gpsListener = new NavGpsListener() {
        @Override
        public final void onGpsDisabled() {
            // Both GPS changes post a task to the main thread with a 1500 ms delay; location
            // updates are ignored.
            new Handler(Looper.getMainLooper()).postDelayed(new ListenerTask(PlotterSyncMenuFragment.this, 1), 1500);
        }

        @Override
        public final void onGpsEnabled() {
            new Handler(Looper.getMainLooper()).postDelayed(new ListenerTask(PlotterSyncMenuFragment.this, 0), 1500);
        }

        @Override
        public final void onLocationUpdate(Location ll) {
        }
    };

    /**
     * True as soon as any plotter in the history is both sync-enabled and connected; an empty
     * history yields false. Gates both the sync button and the item handling in onPlotterUpdate().
     */
    public static boolean hasSyncEnabledConnectedPlotter() {
        for (PlotterInfo p : BrinotorApplication.getPlotterSync().getPlotterHistory()) {
            if (p.syncEnabled && p.isConnected) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPlotterUpdate(SyncStatus status, boolean isScreenOn) {
        // The latest status is kept while paused and replayed by onResume(). Only the last update
        // received during a pause survives. A null status clears anything pending.
        pendingSyncStatus = status;
        // A null status or a paused fragment skips all item handling, but the button and device
        // list below are still updated.
        if (status != null && !paused) {
            pendingSyncStatus = null;
            // Items are acted on only when no sync-enabled plotter is connected, and only the
            // first item of the first device is examined; later items and devices are ignored.
            if (!hasSyncEnabledConnectedPlotter() && status.mDevices != null && status.mDevices.size() > 0 && status.mDevices.get(0) != null && status.mDevices.get(0).mItems != null && status.mDevices.get(0).mItems.size() > 0) {
                Item item = status.mDevices.get(0).mItems.get(0);
                switch (item.mType) {
                    case Payment:
                        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "HandlePayment");
                        // Of the payment types, only RenewCard opens the payments screen; other
                        // types fall through to the button update with no further action.
                        PlotterSync.PaymentObject pp = BrinotorApplication.getPlotterSync().pendingPayment;
                        if (pp != null) {
                            GRMNLog.Companion.debug("PlotterSyncMenuFragment", "HandlePayment: " + pp.toString());
                            if (pp.type == ActionsList.type.RenewCard) {
                                FragmentCallback paymentCallback = new FragmentCallback(this, 0);
                                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                                // Enter and exit animations are set, with 0 for the pop
                                // animations, so going back uses none.
                                transaction.setCustomAnimations(R.anim.activity_enter,R.anim.activity_exit, 0, 0);
                                PlotterPaymentsFragment plotterPaymentsFragment = new PlotterPaymentsFragment(paymentCallback);
                                // On large screens the payments fragment goes into main_container.
                                // Otherwise it goes into the parent of requireView() and is added to the
                                // back stack under the same tag.
                                if (BrinotorApplication.isLargeScreen()) {
                                    transaction.replace(R.id.main_container, plotterPaymentsFragment, "PlotterPaymentsFragment");
                                    transaction.addToBackStack("PlotterPaymentsFragment");
                                    transaction.commit();
                                } else {
                                    // requireView() throws if this fragment has no view at this
                                    // point.
                                    transaction.replace(((ViewGroup)requireView().getParent()).getId(), plotterPaymentsFragment, "PlotterPaymentsFragment");
                                    transaction.addToBackStack("PlotterPaymentsFragment");
                                    transaction.commit();
                                }
                            }
                        } else {
                            GRMNLog.Companion.warning("PlotterSyncMenuFragment", "Unknown Payment object!");
                            // With no pending payment the method returns here, so the sync button
                            // and device list are not refreshed for this update.
                            return;
                        }
                        break;
                    case BrinotorLogin: {
                        if (getActivity() != null) {
                            AccountController.getInstance().getClass();
                            // Login opens only when getActivity() is non-null, using request code 1001.
                            AccountController.openLogin(getActivity(), false, true, 1001);
                        }
                    }
                        break;
                    case CardRenewed:
                        // Card renewal schedules a task on the main thread 500 ms later and logs
                        // the success event straight away.
                        Looper mainLooper = Looper.getMainLooper();
                        Handler handler = new Handler(mainLooper);
                        DelayedTask renewSuccessfull = new DelayedTask(this, 15);
                        handler.postDelayed(renewSuccessfull, 500L);

                        BrinotorApplication.getEventLogger().logEvent("plotter_sync_card_renew_success");

                        break;
                    case CardActivated:
                        BrinotorApplication.getEventLogger().logEvent("plotter_sync_card_activate_success");

                        break;
                }
            }
        }
        // Reached for every update, including paused ones and null status, except the early return
        // for a missing payment.
        updateSyncButton();
        devicesAdapter.setDevices(DevicesController.getPlotterAndSonarCombined());
    }

    public final SyncButtonClickListener syncButtonClickListener = new SyncButtonClickListener(this, 0);

    /**
     * CannotStartSync whenever a basemap download is running or no sync-enabled plotter is
     * connected; otherwise canStopSync wins over the other states. Example: no download, one
     * connected sync-enabled plotter, syncInProgress true, canStopSync false gives SyncInProgress,
     * the grey disabled entry tagged None.
     */
    public final void updateSyncButton() {
        boolean downloadMapInProgress = BrinotorApplication.getBasemapsDownloader().isBasemapDownloadInProgress();
        boolean syncInProgress = BrinotorApplication.getPlotterSync().isSyncInProgress();
        boolean canStopSync = BrinotorApplication.getPlotterSync().canStopSync();
        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "SyncInProgress: " + syncInProgress + ", CanStopSync: " + canStopSync + ", downloadMapInProgress: " + downloadMapInProgress);

        SyncButtonStatus status = SyncButtonStatus.CannotStartSync;
        if (!downloadMapInProgress && hasSyncEnabledConnectedPlotter()) {
            status = syncInProgress ? SyncButtonStatus.SyncInProgress : SyncButtonStatus.StartSync;
            if (canStopSync) status = SyncButtonStatus.StopSync;
        }

        GRMNLog.Companion.debug("PlotterSyncMenuFragment", "Setting SyncButtons:" + status.name());

        SyncButton.Props button = syncButtons.props[status.ordinal()];
        syncButton.setText(BrinotorApplication.getContext().getString(button.titleRes));
        syncButton.setBackgroundResource(button.backgroundRes);
        syncButton.setEnabled(button.enabled);
        if (button.enabled) syncButton.colorize();
        else syncButton.grayout();
        // The tag is what performAction() later reads to decide which action to dispatch.
        syncButton.setTag(button.action);
    }

    public final void performAction(View view) {
        // A click on a view with no tag does nothing.
        if (view == null || view.getTag() == null) return;
        ActionsList.type tag = (ActionsList.type) view.getTag();
        Action action = new Action(tag);

        // Start-type actions first log analytics per connected plotter. Example: one plotter with
        // archive and sonar set but map unset logs two events, each with source "brand model".
        if (tag == ActionsList.type.StartPlotterSync || tag == ActionsList.type.Start || tag == ActionsList.type.RestartFullSync) {
            for (PlotterInfo plotter : BrinotorApplication.getPlotterSync().getConnectedPlotters()) {
                if (plotter == null) continue;

                // PlotterSync Events
                Bundle param = new Bundle();
                param.putString("source", plotter.brand + " " + plotter.model);
                SyncPrefs synPrefs = plotter.syncPreferences;
                // Nothing is logged for a plotter without sync preferences or with sync disabled,
                // yet the action is still dispatched below.
                if (synPrefs != null && plotter.syncEnabled) {
                    if (synPrefs.archive) {
                        // PlotterSync: Start Archive
                        BrinotorApplication.getEventLogger().logEventWithParams("plotter_sync_archive_sync", param);
                    }
                    if (synPrefs.map) {
                        // PlotterSync: Start Maps Update
                        BrinotorApplication.getEventLogger().logEventWithParams("plotter_sync_maps_update", param);
                    }
                    if (synPrefs.sonar) {
                        // PlotterSync: Import Sonar Logs
                        BrinotorApplication.getEventLogger().logEventWithParams("plotter_sync_import_sonar_logs", param);
                    }
                }
            }

            // Dispatch happens after logging; then the water level status is set to false and a
            // result with request code 172 is delivered, carrying START_FROM_PLOTTER_HISTORY set
            // to true.
            BrinotorApplication.getPlotterSync().dispatchAction(action);
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putBoolean("START_FROM_PLOTTER_HISTORY", true);
            intent.putExtras(b);

            UVMiddleware.setWaterLevelStatus(false);
            deliverResult(172, intent);
        } else if (tag == ActionsList.type.RenewOrSubscribeFromAIS) {
            if (BrinotorApplication.navLocationManager.hasValidLocation()) {
                Point point = BrinotorApplication.navLocationManager.getLastLocationPoint();
                new MercatorPoint(point.x, point.y);
            } else {
                UVMiddleware.getMapCenter();
            }
            // The purchase entry point is recorded before the purchase invitation dialog opens.
            BrinotorApplication.getEventLogger().setPurchaseEntryPoint("UpdateAll");

            InvitationToPurchaseDialogFragment.Companion.show(requireActivity().getSupportFragmentManager(), Event.PremiumFeature.PLOTTER_SYNC);
        } else {
            // Any other tag, such as Abort from the StopSync state, goes straight to PlotterSync.
            BrinotorApplication.getPlotterSync().dispatchAction(action);
        }
    }

    @Override
    public final boolean onBackPressed(boolean inv) {
        // A pending payment is declined with a NotNow action and then cleared; either way the
        // method returns false.
        if (BrinotorApplication.getPlotterSync().pendingPayment != null) {
            BrinotorApplication.getPlotterSync().dispatchAction(new Action("NotNow"));
            BrinotorApplication.getPlotterSync().pendingPayment = null;
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final void onBasemapsInstalling(boolean b) {
        // Only the end of installation, signalled by false, recomputes the button.
        if(!b){
            updateSyncButton();
        }
    }

    @Override
    public final void onBasemapsDownloadProgress(Configure configure) {
        // Only a progress value exactly equal to 1 recomputes the button; intermediate values such
        // as 0.5 are ignored.
        if(configure.percentage.floatValue() == 1){
            updateSyncButton();
        }
    }

    /**
     * End of a download recomputes the button, which can move it out of CannotStartSync.
     */
    @Override
    public final void onBasemapsDownloadEnded() {
        updateSyncButton();
    }

    @Override
    public final void onBasemapsDownloadStarted() {
        // A starting download recomputes the button, which then shows CannotStartSync.
        updateSyncButton();
    }
}
