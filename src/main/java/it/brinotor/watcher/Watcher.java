/*
 * Receives module events as strings and raw bytes, turns the module name into a Modules value, and
 * passes each event on to the registered WatcherInterface listeners, mostly on the main thread.
 * Most events are handled right away when they arrive on the main thread and are posted to the
 * main-looper Handler otherwise; TRACK events are always posted, and PLOTTER_SYNC statuses go
 * through the shared LPFEvents queue. Besides notifying listeners, statusChanged handles
 * DOWNLOADER statuses (Gson-parsed Configure driving region downloads and the basemaps downloader)
 * and SSO CONTROLLER statuses (profile flag and consents) itself. The native init runs only once
 * UVMiddleware exists; the constructor or getInstance runs it, and the static initialized flag
 * records it.
 */
package it.brinotor.watcher;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.ConsentsManager;
import it.brinotor.account.ConsentsStatus;
import it.brinotor.appcommons.Constants;
import it.brinotor.events.Event;
import it.brinotor.events.LPFEvents;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;

import java.util.concurrent.CopyOnWriteArrayList;

import galberio.NativeObject;

import uv.middleware.UVMiddleware;
import uv.models.Configure;
import uv.models.Status;

/**
 * Watcher class extends native object
 */
public class Watcher extends NativeObject {
    /**
     * Copy-on-write, so a listener may add or remove listeners during a dispatch without a
     * ConcurrentModificationException; each loop sees a snapshot.
     */
    public final CopyOnWriteArrayList<WatcherInterface> listeners;
    /**
     * Bound to the main looper; every post made here runs its work on the UI thread.
     */
    public final Handler handler;

    public static Watcher instance = null;
    /**
     * Static and shared by every Watcher instance; true once init has run.
     */
    public static boolean initialized;
    /**
     * Used only to queue PLOTTER_SYNC status handling.
     */
    public static final LPFEvents events = new LPFEvents(true, 600L);
    /**
     * Set on the first installed region status, so configureDownloadController runs at most once
     * while this stays true.
     */
    public static boolean productsRefreshed = false;

    /**
     * Shared parser for the JSON status strings handled in statusChanged.
     */
    public final Gson gson = new Gson();

    /**
     * Synchronized on the class, so concurrent first calls create one instance. If the instance
     * was built before UVMiddleware existed, its constructor skipped init; a later call made after
     * the middleware is created runs init then, and the flag stops it running twice.
     */
    public static synchronized Watcher getInstance() {
        if (instance == null) {
            instance = new Watcher();
        }

        if (!initialized && UVMiddleware.isCreated()) {
            instance.init();
            initialized = true;
        }

        return instance;
    }


    /**
     * All modules enumeration.
     */
    public enum Modules {
        GPS, GRAPHIC, TILES, ROUTE, ROUTE_TILES, TIDECORRECTION, HIGHLIGHT, SEARCH, TRACK, SONAR, EXTENTS, BALLOON, QUICKINFO, BUOYS, DISTANCE,
        HIGHLIGHT_MODULE_DOCK, PLOTTER_SYNC, CHART_RENEWAL, DOWNLOADER, TILE_UNINSTALL_CONTROLLER_MODULE, REMOTECONFIG, STORE_MODULE,
        TIDE_CURRENT, WEATHER_PROGRESS, WEATHER_COMPLETE, VISIBLEREGIONS, SSO_CONTROLLER, DEVICES_HISTORY, AIS, USER_PROFILE, BOAT_SETTINGS_NOTIF,
        ACTIVITIES_NOTIF, CENTRALIZED_NOTIFICATION_CONTROLLER, NONE
    }

    /**
     * Pairs each status name with its status code string; getCode returns that string unchanged.
     */
    public enum TILES_STATUS {
        ABORTED("DWNLMGR_REQUEST_STATUS-DOWNLOAD_ABORTED"),
        REQUEST_ABORTED("DWNLMGR_REQUEST_STATUS-DESCRIPTION_REQUEST_ABORTED"),
        DESCRIPTION_REQUEST_STARTED("DWNLMGR_REQUEST_STATUS-DESCRIPTION_REQUEST_STARTED"),
        DESCRIPTION_REQUEST_ENDED("DWNLMGR_REQUEST_STATUS-DESCRIPTION_REQUEST_ENDED"),
        DOWNLOAD_STARTED("DWNLMGR_REQUEST_STATUS-DOWNLOAD_STARTED"),
        DOWNLOAD_ENDED("DWNLMGR_REQUEST_STATUS-DOWNLOAD_ENDED"),
        DOWNLOAD_PROBLEM("DWNLMGR_REQUEST_STATUS-ePARTIAL_DOWNLOAD,eCONNECTION_PROBLEM"),
        CONNECTION_PROBLEM("DWNLMGR_REQUEST_STATUS-eCONNECTION_PROBLEM"),
        OUT_OF_REGIONS("DWNLMGR_REQUEST_STATUS-eOUT_OF_REGIONS"),
        INSTALL_RUNNING("DWNLMGR_INSTALL_STATUS-RUNNING"),
        INSTALL_FINISHED("DWNLMGR_INSTALL_STATUS-FINISHED"),
        NOTHING_TO_DOWNLOAD("DWNLMGR_REQUEST_STATUS-NOTHING_TO_DOWNLOAD");

        private final String code;

        TILES_STATUS(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Generic module data changes listener.
     */
    public interface WatcherInterface extends ListenerListOwner.AbstractListener {

        /**
         * Called when a new data is available.

         * @param module
         * The Modules of which return data.
         * @param data
         * The data representation.
         */
        void onDataChanged(Modules module, final String data);

        /**
         * Called when the status of a module changes.

         * @param module
         * The module whose status changed.
         * @param status
         * The status of the module.
         */
        void onStatusChanged(Modules module, final String status);
    }

    /**
     * Runs only after UVMiddleware.isCreated() is true, from the constructor or getInstance.
     */
    private native void init();

    /**
     * Returns NONE for null or any name not matched below. The first group matches exactly and is
     * case-sensitive, so "gps" gives NONE, while the equalsIgnoreCase branches also accept other
     * cases, so "downloader" gives DOWNLOADER. Several input names differ from their constants:
     * "HIGHLIGHT_DOCK", "REMOTECONFIG_MODULE", "STORE", "SSO CONTROLLER" and "AIS CONTROLLER", for
     * example.
     */
    public static Modules toModule(final String module) {
        Modules value = Modules.NONE;

        // Checked first because every later branch dereferences module.
        if(module == null) {
            return value;
        }
        else if(module.compareTo("GPS")==0) {
            value = Modules.GPS;
        }
        else if(module.compareTo("GRAPHIC")==0) {
            value = Modules.GRAPHIC;
        }
        else if(module.compareTo("TILES")==0) {
            value = Modules.TILES;
        }
        else if(module.compareTo("ROUTE")==0) {
            value = Modules.ROUTE;
        }
        else if(module.compareTo("ROUTE_TILES")==0) {
            value = Modules.ROUTE_TILES;
        }
        else if(module.compareTo("TIDECORRECTION")==0) {
            value = Modules.TIDECORRECTION;
        }
        else if(module.compareTo("HIGHLIGHT")==0) {
            value = Modules.HIGHLIGHT;
        }
        else if(module.compareTo("HIGHLIGHT_DOCK")==0) {
            value = Modules.HIGHLIGHT_MODULE_DOCK;
        }
        else if(module.compareTo("SEARCH")==0) {
            value = Modules.SEARCH;
        }
        else if(module.compareTo("TRACK")==0) {
            value = Modules.TRACK;
        }
        else if(module.compareTo("SONAR")==0) {
            value = Modules.SONAR;
        }
        else if(module.compareTo("EXTENTS")==0) {
            value = Modules.EXTENTS;
        }
        else if(module.compareTo("BALLOON")==0) {
            value = Modules.BALLOON;
        }
        else if(module.compareTo("QUICKINFO")==0) {
            value = Modules.QUICKINFO;
        }
        else if(module.compareTo("BUOYS")==0) {
            value = Modules.BUOYS;
        }
        else if(module.compareTo("DISTANCE")==0) {
            value = Modules.DISTANCE;
        }
        else if(module.compareTo("PLOTTER_SYNC")==0) {
            value =Modules.PLOTTER_SYNC;
        }
        else if(module.compareTo("CHART_RENEWAL")==0) {
            value=Modules.CHART_RENEWAL;
        }
        else if(module.equalsIgnoreCase("DOWNLOADER")){
            value=Modules.DOWNLOADER;
        }
        else if(module.equalsIgnoreCase("TILE_UNINSTALL_CONTROLLER_MODULE")){
            value=Modules.TILE_UNINSTALL_CONTROLLER_MODULE;
        }
        else if(module.equalsIgnoreCase("REMOTECONFIG_MODULE")){
            value=Modules.REMOTECONFIG;
        }else if(module.compareTo("TIDE_CURRENT")==0) {
            value = Modules.TIDE_CURRENT;
        }else if(module.compareTo("Weather-progress")==0) {
            value = Modules.WEATHER_PROGRESS;
        }else if(module.compareTo("Weather-complete")==0) {
            value = Modules.WEATHER_COMPLETE;
        }else if(module.equalsIgnoreCase("STORE")){
            value=Modules.STORE_MODULE;
        }else if(module.equalsIgnoreCase("VISIBLEREGIONS")){
            value=Modules.VISIBLEREGIONS;
        }else if(module.equalsIgnoreCase("SSO CONTROLLER")){
            value=Modules.SSO_CONTROLLER;
        }else if(module.equalsIgnoreCase("DEVICES_HISTORY")){
            value=Modules.DEVICES_HISTORY;
        }else if(module.equalsIgnoreCase("AIS CONTROLLER")){
            value=Modules.AIS;
        }else if(module.equalsIgnoreCase("USER PROFILE CONTROLLER")) {
            value=Modules.USER_PROFILE;
        }else if(module.equalsIgnoreCase("ACTIVITIES NOTIF")){
            value=Modules.ACTIVITIES_NOTIF;
        }else if(module.equalsIgnoreCase("BOAT SETTINGS NOTIF")){
            value=Modules.BOAT_SETTINGS_NOTIF;
        }else if(module.equalsIgnoreCase("CENTRALIZED NOTIFICATION CONTROLLER")){
            value=Modules.CENTRALIZED_NOTIFICATION_CONTROLLER;
        }

        return value;
    }

    /**
     * Constructor.
     */
    public Watcher() {
        // Both fields are set before init runs, because dataChanged and statusChanged use them.
        super();
        listeners = new CopyOnWriteArrayList<>();
        handler = new Handler(Looper.getMainLooper());

        // When the middleware does not exist yet, init is left for a later getInstance call.
        if(UVMiddleware.isCreated())
        {
            init();
            initialized=true;
        }else {
            GRMNLog.Companion.warning("Watcher", "Attempt to create watcher before the UV Creation");
            initialized=false;
        }
    }

    /**
     * Empty body: freeing this object releases nothing here.
     */
    @Override
    public final void free() {
    }

    /**
     * It adds a generic module listener.
     *
     * @param listener
     * The target listener.
     */
    public final void addListener(final WatcherInterface listener) {
        ListenerListOwner.addListener("Watcher", listeners, listener, "LISTENER_TYPE_WATCHER");
    }

    /**
     * It remove a generic module listener.
     *
     * @param listener
     * The target listener.
     */
    public final void removeListener(final WatcherInterface listener) {
        ListenerListOwner.removeListener("Watcher", listeners, listener, "LISTENER_TYPE_WATCHER");
    }

    /**
     * The name many callers use for addListener.
     */
    public final void addWatcher(final WatcherInterface listener) {
        addListener(listener);
    }

    /**
     * The name many callers use for removeListener.
     */
    public final void removeWatcher(final WatcherInterface listener) {
        removeListener(listener);
    }

    /**
     * Trigger data change events.

     * @param module
     * the module.
     * @param data
     * the obj data.
     */
    @Keep
    public void dataChanged(final String module, final byte[] data) {
        // The bytes are decoded with the platform default charset. If decoding throws, as null
        // data does, listeners receive null data instead of the event being dropped.
        final String post_data;
        String tempData;
        try {
            tempData = new String(data, java.nio.charset.Charset.defaultCharset());
        } catch (Exception e) {
            GRMNLog.Companion.error("Watcher", "Couldn't convert the jbyteArray to jstring");
            tempData = null;
        }

        // Copied into a final local so the posted Runnable can capture it.
        post_data = tempData;


        // module must not be null because it is dereferenced here. Non-TRACK events on the main
        // thread go to listeners at once; TRACK events and any from another thread are posted, so
        // TRACK is delivered later in queue order even when it arrives on the main thread.
        if(!module.equalsIgnoreCase("TRACK") && Looper.myLooper() == Looper.getMainLooper()) {
            // Execution is on main UI.
            for(final WatcherInterface listener : listeners) {
                // An unrecognised module name reaches listeners as NONE.
                listener.onDataChanged(toModule(module), post_data);
            }
        } else {
            // The listener snapshot is taken when the Runnable runs, so a listener added after the
            // post still gets the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for(final WatcherInterface listener : listeners) {
                        listener.onDataChanged(toModule(module), post_data);
                    }
                }
            });
        }
    }

    /**
     * Trigger status change events.

     * @param module
     * the module.
     * @param status
     * the obj status.
     */
    @Keep
    public void statusChanged(final  String module, final String status) {
        // All handling sits in one Runnable so the same work can be run directly, posted to the
        // main looper, or queued as a PLOTTER_SYNC event.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                // Listeners are notified before any module-specific handling below runs.
                for (final WatcherInterface listener : listeners) {
                    listener.onStatusChanged(toModule(module), status);
                }

                // Any failure in this block, such as malformed JSON, a null or empty status (which
                // Gson parses to null) or a missing string field, is caught and logged with the
                // raw status.
                if(module.equalsIgnoreCase("DOWNLOADER")) {
                    try{
                        final Configure configure = gson.fromJson(status, Configure.class);
                        // Runs independently of the else-if chain below, so one status can both
                        // start region downloads and update progress.
                        if(configure.isConfigured()){
                            UVMiddleware.DownloadRegions();
                        }
                        // An installed status wins: basemap and acc progress are checked only when
                        // this condition fails.
                        if(configure.getRegion_status() != null && configure.getRegion_status().equalsIgnoreCase("installed")){
                            if(configure.getType().equalsIgnoreCase("region")) {
                                GRMNLog.Companion.info("Watcher", "refreshProducts");
                                if (!productsRefreshed) {
                                    productsRefreshed = true;
                                    // navManager is fetched lazily from appConfig the first time
                                    // it is needed.
                                    if (BrinotorApplication.navManager == null) {
                                        BrinotorApplication.navManager = BrinotorApplication.appConfig.getNavManager();
                                    }
                                    BrinotorApplication.navManager.configureDownloadController();
                                }

                            }
                        } else if(configure.isBasemapDownloadProgress()){
                            final String statusCode = configure.getBasemap_status_download();
                            if(statusCode.equalsIgnoreCase("started")){
                                BrinotorApplication.getBasemapsDownloader().setStarted();
                            } else if(statusCode.equalsIgnoreCase("aborted") || statusCode.equalsIgnoreCase("ended")){

                                // A finished status hides progress only when nothing else is
                                // active; with two entries in getActiveProgress the downloader
                                // stays in progress.
                                if( configure.getActiveProgress() == null
                                        || configure.getActiveProgress().size() == 0 ) {
                                    BrinotorApplication.getBasemapsDownloader().setFinished();
                                }
                            } else if(statusCode.equalsIgnoreCase("progress")) {
                                BrinotorApplication.getBasemapsDownloader().setProgress(configure);
                            } else if(statusCode.equalsIgnoreCase("installing")) {
                                BrinotorApplication.getBasemapsDownloader().setInstalling(true);
                            } else if(statusCode.equalsIgnoreCase("installed")) {
                                BrinotorApplication.getBasemapsDownloader().setInstalling(false);
                            }
                        } else if(configure.isAccDownloadProgress())
                        {
                            // When offline, any acc progress message marks the downloader
                            // finished, whatever its status code.
                            if(Constants.Companion.isActiveOnline())
                            {
                                final String accStatusCode = configure.getAccStatusDownload();
                                if(accStatusCode.equalsIgnoreCase("started")){
                                    BrinotorApplication.getBasemapsDownloader().setStarted();
                                } else if(accStatusCode.equalsIgnoreCase("aborted") || accStatusCode.equalsIgnoreCase("completed") || accStatusCode.equalsIgnoreCase("failed")){

                                    if( configure.getActiveProgress() == null
                                            || configure.getActiveProgress().size() == 0 ) {
                                        BrinotorApplication.getBasemapsDownloader().setFinished();
                                    }
                                } else if ( accStatusCode.equalsIgnoreCase("progress") || accStatusCode.equalsIgnoreCase("updating") ) {
                                    BrinotorApplication.getBasemapsDownloader().setProgress(configure);
                                }
                            } else {
                                GRMNLog.Companion.debug("Watcher", "Ignoring progress message, app is offline");
                                BrinotorApplication.getBasemapsDownloader().setFinished();
                            }
                        }
                    } catch(Exception e) {
                        GRMNLog.Companion.exception("Watcher", e, "Error processing:" + status);
                    }
                }
                // Handles each SSO status independently of the DOWNLOADER block and outside its
                // try.
                if(module.equalsIgnoreCase("SSO CONTROLLER")) {
                    final Status ssoStatus = gson.fromJson(status, Status.class);
                    // Records a successful profile load as a stored boolean preference.
                    if(ssoStatus != null && "user_profile_success".equalsIgnoreCase(ssoStatus.getStatus())) {
                        NavSharedPreferencesHelper.putBoolean("user_profile_success", true);
                    }
                    final ConsentsManager cM = ConsentsManager.getInstance();
                    GRMNLog.Companion.debug("ConsentsManager", "handle consent:" + status);
                    final Status consentStatus = new Gson().fromJson(status, Status.class);
                    // The status string is matched as spelled. Consents are read from
                    // SSOAuthController, then posted to the tide correction coordinator; postValue
                    // is asynchronous and works from any thread.
                    if (consentStatus != null && "consents_get_succeded".equalsIgnoreCase(consentStatus.getStatus())) {
                        ConsentsManager.consents = SSOAuthController.GetConsents();
                        TideCorrectionUICoordinator.getInstance().consents.postValue(ConsentsManager.consents);
                    }
                    // Runs after the refresh above, so a "consents_get_succeded" status publishes
                    // the new consents. setValue needs the main thread, which holds because SSO
                    // statuses are either run on the main looper or posted to it.
                    if (consentStatus != null && consentStatus.getStatus() != null && consentStatus.getStatus().startsWith("consents")) {
                        cM.consentsStatus.setValue(new ConsentsStatus(ConsentsManager.consents, consentStatus.getStatus()));
                    }
                }
            }
        };

        // Only PLOTTER_SYNC goes through the shared event queue, which is given the main-looper
        // handler.
        if(module.equalsIgnoreCase("PLOTTER_SYNC")) {
            GRMNLog.Companion.debug("Watcher", "submitting - event");
            try {
                events.submit(new Event(handler) {
                    @Override
                    public void execute() {
                        GRMNLog.Companion.debug("Watcher", "executing - event");
                        run.run();
                    }
                });
            } catch (Exception e) {
                // If submitting fails, the work runs at once on the calling thread, which may not
                // be the main thread.
                run.run();
            }
        } else {
            // Same rule as dataChanged: run at once only for non-TRACK modules on the main thread,
            // otherwise post to the main looper.
            if (!module.equalsIgnoreCase("TRACK") && Looper.myLooper() == Looper.getMainLooper()) {
                run.run();
            } else
                handler.post(run);
        }
    }

}
