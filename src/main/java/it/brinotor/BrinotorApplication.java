/*
 * Holds the app's process-wide state and runs its start-up in stages. onCreate works out the kind
 * of start by comparing the stored version code and name with the package's, then stores the new
 * ones, builds the engine config and loads the native library. initBrinotor creates the managers,
 * the session count and the engine handle. onBrinotorInit then installs basemaps, overlays and
 * region files, starts the chart and nav engines, checks the device token and migrates saved
 * markers into weather favourites. Most state sits in static fields behind static getters, many
 * built lazily from the context stored in onCreate, so they must not run before it.
 */
package it.brinotor;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.perf.metrics.Trace;
import com.talbenor.utils.ioperations.StreamUtils;

import it.brinotor.account.AccountManager;
import it.brinotor.account.AppModeController;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.appinit.Exception002Type;
import it.brinotor.appinit.Init002Exception;
import it.brinotor.appinit.NotEnoughFreeSpaceException;
import it.brinotor.application.AppState;
import it.brinotor.application.ApplicationBackgroundStateListener;
import it.brinotor.background.BackgroundGpsManager;
import it.brinotor.application.SessionCounter;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.common.BasemapUtils;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.common.FrequentFilter;
import it.brinotor.common.TrackCacheManager;
import it.brinotor.common.Utils;
import it.brinotor.events.loggers.EventLogger;
import it.brinotor.feature.Features;
import it.brinotor.firebase.BrinotorFirebaseRemoteConfiguration;
import it.brinotor.location.ILocationManager;
import it.brinotor.location.LocationManager;
import it.brinotor.location.NavLocationManager;
import it.brinotor.mapoptions.MapOptionBasePage;
import it.brinotor.myinfo.MyInfoDescriptor;
import it.brinotor.myinfo.MyInfosManager;
import it.brinotor.nativelib.NavManager;
import it.brinotor.net.ConnectionManager;
import it.brinotor.net.IConnectionManager;
import it.brinotor.performance.PerformanceMonitor;
import it.brinotor.plotter.PlotterSync;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.target.TargetCostants;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;
import it.brinotor.tidecorrection.TideCorrectionViewModel;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.leakdetection.ActivityLeakDetector;
import it.brinotor.weatherChannel.FavoriteLocation;
import it.brinotor.weatherChannel.NavWeatherForecastModule;
import it.brinotor.window.WindowSize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import galberio.navnetwork.NavBasemapsDownloader;
import galberio.navnetwork.NavRegionsFilter;

import unnamed.IndexOverflowHelper;

import uv.middleware.UVMiddleware;

public class BrinotorApplication extends ServiceLocatorApplication implements SplashActivity.SplashActivityInterface, ConnectionBroadcastReceiver.ConnectionChangeListener, Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; null before it runs, and getEventLogger and getApplication hand that null
     * on if called earlier.
     */
    public static BrinotorApplication instance;
    public static final BackgroundGpsManager backgroundGpsManager = new BackgroundGpsManager();

    public static BrinotorApplication getInstance() {
        return instance;
    }

    public BackgroundGpsManager getBackgroundGpsManager() {
        return backgroundGpsManager;
    }

    private final it.brinotor.gpx.GpxImportState gpxImportState = new it.brinotor.gpx.GpxImportState();

    public it.brinotor.gpx.GpxImportState getGpxImportState() {
        return gpxImportState;
    }

    private final it.brinotor.gpx.ArchiveManager archiveManager = new it.brinotor.gpx.ArchiveManager();

    public it.brinotor.gpx.ArchiveManager getArchiveManager() {
        return archiveManager;
    }

    private it.brinotor.appinit.StorageOptimizationManager storageOptimizationManager;

    /**
     * Built on the first call with this application as context; synchronized so concurrent first
     * calls share one manager.
     */
    public synchronized it.brinotor.appinit.StorageOptimizationManager getStorageOptimizationManager() {
        if (storageOptimizationManager == null) {
            storageOptimizationManager = new it.brinotor.appinit.StorageOptimizationManager(this);
        }
        return storageOptimizationManager;
    }

    public it.brinotor.appinit.StorageOptimizationManager getStorageMigration() {
        return getStorageOptimizationManager();
    }

    public static final String logTag = "BrinotorApplication";

    /**
     * Holds ApplicationBackgroundStateListener items, as setInBackground casts it. Being
     * copy-on-write, listeners can be added or removed while setInBackground walks it.
     */
    public static final CopyOnWriteArrayList backgroundListeners = new CopyOnWriteArrayList();
    /**
     * Stays eNormalStart until onCreate compares the stored and package versions.
     */
    public static StartType startType = StartType.eNormalStart;
    /**
     * storedVersionCode is the code saved at the previous launch, 0 when none. packageVersionCode
     * is the installed package's, read from AppConfig in onCreate.
     */
    public static int storedVersionCode, packageVersionCode;
    /**
     * versionChanged is true when the stored version name differs from appShortName. appUpdated is
     * true when either the code or the name differs. Both are set in onCreate and read by
     * initBrinotor and onBrinotorInit.
     */
    public static boolean versionChanged, appUpdated = false;
    public static TrackCacheManager trackCacheManager = null;
    public static SessionCounter sessionCounter = null;
    public static String appShortName;
    public static boolean initStarted = false;
    public static String initErrorMessage = null;
    public static AppMenuController menuController = null;
    /**
     * plotterReady turns true once initPlotter has run PlotterSync.init. sonarUpdateNeeded is set
     * when an upgrade crosses versionCode 200.
     */
    public static boolean initialized = false, plotterReady = false, sonarUpdateNeeded = false;
    /**
     * Set by the AppConfig constructor to the pixel diagonal it computes.
     */
    public static double screenDiagonalPx=0D;
    public static LocationManager locationManager = null;
    public static ConnectionManager connectionManager = null;
    public static NavLocationManager navLocationManager;
    public static EventLogger eventLogger;
    public static AppState appState;

    /** The environment the app runs in: this build is the full app, with every overlay offered. */
    public static final class NavMobEnv {
        public final boolean isFull = true;
    }

    public static final NavMobEnv navMobEnv = new NavMobEnv();

    /** The boat as the last fix shows it: moving above one knot. */
    public static final class BoatState {
        public final boolean boatMoving;

        BoatState(boolean boatMoving) {
            this.boatMoving = boatMoving;
        }
    }

    /** Settings derived from the app's live state, read by the quick info actions. */
    public static final class SettingsProvider {
        public BoatState getBoatState() {
            android.location.Location fix = navLocationManager != null ? navLocationManager.lastLocation : null;
            // getSpeed is in metres per second and 0.5144 m/s is one knot. A fix at one knot or
            // less, a fix with no speed, no fix or no manager all give false.
            return new BoatState(fix != null && fix.hasSpeed() && fix.getSpeed() > 0.5144f);
        }
    }

    public static final SettingsProvider settingsProvider = new SettingsProvider();

    private static final it.brinotor.inbox.InboxManager inboxManager = new it.brinotor.inbox.InboxManager();

    public static it.brinotor.inbox.InboxManager getInboxManager() {
        return inboxManager;
    }

    private static com.facebook.CallbackManager facebookCallbackManager;

    /** The one Facebook callback manager that the pages hand their activity results to. */
    public static synchronized com.facebook.CallbackManager getFacebookCallbackManager() {
        if (facebookCallbackManager == null) {
            facebookCallbackManager = com.facebook.CallbackManager.Factory.create();
        }
        return facebookCallbackManager;
    }

    /** The device's advertising id; empty, as no ad service is joined to the app. */
    public static String getAdvertisementId() {
        return "";
    }

    /** Told when the user's items (markers, routes) change: the map draws them again. */
    public static final class ChangeNotifier {
        public void notifyChanged() {
            UVMiddleware.RefreshMap(true);
        }
    }

    private final ChangeNotifier changeNotifier = new ChangeNotifier();

    public ChangeNotifier getChangeNotifier() {
        return changeNotifier;
    }

    public ChangeNotifier getMarkersNotifier() {
        return changeNotifier;
    }

    /** The launcher was opened again while the application was already set up. */
    public static boolean relaunched = false;

    /** What this version of the app offers: routes are edited from the map, with no route toolbar. */
    public static final class VersionData {
        public final boolean routeToolbarEnabled = false;
    }

    private final VersionData versionData = new VersionData();

    public VersionData getVersionData() {
        return versionData;
    }

    /** Screen sharing: nothing in this version starts it, so it stays inactive. */
    public static final class ScreenShareState {
        public boolean active = false;
    }

    public static final ScreenShareState screenShareState = new ScreenShareState();

    /** The app's client id at the sign-in service, also sent to the destination-resolve service. */
    public static String getClientId() {
        // Returns the enum constant's name, so the id is that constant's literal text.
        return it.brinotor.nativelib.auth.SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE.name();
    }

    /** Set once the main screen has started. */
    public static boolean appStarted = false;
    /** The permit a start-up install step takes before it touches the app's files. */
    public static final java.util.concurrent.Semaphore mInitializationSemaphore = new java.util.concurrent.Semaphore(1);

    private final Features features = new Features();

    public Features getFeatures() {
        return features;
    }

    public Features.Feature getAlarmsFeature() {
        return Features.Feature.ALARMS;
    }

    public static String language = "EN";
    public static NavManager navManager = null;
    public static PlotterSync plotterSync;
    @Keep
    private static Context mContext;

    public static BrinotorFirebaseRemoteConfiguration remoteConfiguration;

    /**
     * Built on the first call; synchronized so one instance is shared. initBrinotor calls it at
     * its end to make sure it exists.
     */
    public static synchronized BrinotorFirebaseRemoteConfiguration getRemoteConfiguration() {
        if(remoteConfiguration == null) {
            remoteConfiguration = new BrinotorFirebaseRemoteConfiguration();
        }
        return remoteConfiguration;
    }

    /**
     * Lazy and unsynchronized. mContext must already be set by onCreate, or the manager is built
     * with a null context.
     */
    public static ILocationManager getLocationManager() {
        if (locationManager == null)
            locationManager = new LocationManager(mContext);

        return locationManager;
    }
    public static WeakReference activityRef;


    public static PowerManager.WakeLock screenWakeLock=null;
    public static float screenDensity;
    /** The map view's shorter side in pixels (the screen's, set when the map engine starts). */
    public static int viewSide;
    /**
     * Both are replaced on each startTransitionTimer call. inBackground changes only through
     * setInBackground.
     */
    public Timer transitionTimer;
    public TimerTask transitionTask;
    public boolean inBackground;

    public final TideCorrectionViewModel tideViewModel;
    public final BroadcastReceiver timeZoneReceiver;
    public final BroadcastReceiver localeReceiver;
    /**
     * Permission sets the pages can request together. wifiPermissions is the same list without the
     * fine and coarse location permissions.
     */
    public final String[] locationPermissions;
    public final String[] wifiPermissions;

    public static NavBasemapsDownloader basemapsDownloader = null;
    /**
     * Created on the first call with a null argument; initBrinotor creates it the same way if
     * still missing.
     */
    public static NavBasemapsDownloader getBasemapsDownloader() {
        if (basemapsDownloader == null)
            basemapsDownloader = new NavBasemapsDownloader(null);
        return basemapsDownloader;
    }
    public static it.brinotor.tidecorrection.NavTideCorrection navTideCorrection = null;
    /** The engine's tide correction, made on first use; a listener given follows its tides. */
    public static it.brinotor.tidecorrection.NavTideCorrection getNavTideCorrection(
            it.brinotor.tidecorrection.NavTideCorrection.OnTideChangedListener listener) {
        // If navManager is still null, the correction is built with a null search context and
        // kept, so later calls reuse that one.
        if (navTideCorrection == null)
            navTideCorrection = new it.brinotor.tidecorrection.NavTideCorrection(navManager == null ? null : navManager.getSearchNavContext());
        // Each call that passes a listener adds it to the same correction again.
        if (listener != null)
            navTideCorrection.addOnTideChangedListener(listener);
        return navTideCorrection;
    }
    public static NavRegionsFilter regionsFilter = null;
    public static NavRegionsFilter getRegionsFilter() {
        // Lazy and unsynchronized; needs mContext from onCreate.
        if (regionsFilter == null)
            regionsFilter = new NavRegionsFilter(mContext);
        return regionsFilter;
    }
    /**
     * When plotterSync does not exist yet, the object is created even if initPlotter returned
     * early because the middleware was not up. plotterReady then stays false, and a later call
     * retries initPlotter.
     */
    public static PlotterSync getPlotterSync() {
        if(plotterSync == null) {
            initPlotter();
            plotterSync = new PlotterSync();
        } else if(!plotterReady) {
            initPlotter();
        }
        return plotterSync;
    }
    public static String getAppShortName() {
        // Keeps the text before the first space, so a version "4.2.1 beta" gives "4.2.1". A
        // version without spaces is returned whole.
        String fullVers = Constants.Companion.getAppVersion(mContext);
        if (fullVers.contains(" ")) {
            fullVers = fullVers.split(" ")[0];
        }

        return fullVers;
    }

    public static NavManager.Config appConfig = null;


    /**
     * Engine configuration built from the default display and the package info. onCreate makes the
     * instance stored in appConfig, and the getters feed the engine its URL, paths, names and
     * version.
     */
    public static final class AppConfig extends NavManager.Config {

        public final int screenSize;
        public String versionNumber;
        public int versionCode;

        public AppConfig(Context context) {
            super();
            Display def = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            DisplayMetrics metrics = new DisplayMetrics();
            def.getMetrics(metrics);

            // On screens of density 1.5 or less, the diagonal is divided by 1.5 instead of 2, and
            // 256 is added before rounding.
            float ratio = 2.0f;
            int forceMinTiles = 0;
            if (metrics.density <= 1.5) {
                ratio = 1.5f;
                forceMinTiles = 256;
            }

            Point dim = new Point();
            def.getSize(dim);
            int w = Math.max(dim.x, dim.y);
            // Diagonal of a square whose side is the longer screen side, that is w times √2.
            // Example: a 1080 x 2400 screen gives w = 2400 and sqrt(11,520,000) ≈ 3394.
            int pxDiagonal = (int) Math.sqrt(2 * w*w);    //pythagora
			int tileSide = (int) ((double) pxDiagonal / ratio) + forceMinTiles;
			// Rounds down to a multiple of 256, capped at 2048. With ratio 2 the example gives
			// 3394 / 2 = 1697, then 1536.
			tileSide = (tileSide >> 8) << 8;
			if(tileSide > 2048) tileSide = 2048;
			int tilesSize = tileSide;

            screenDiagonalPx = pxDiagonal;
            Pair screenSize = new Pair(tilesSize, pxDiagonal);
            float density = context.getResources().getDisplayMetrics().density;
            // The stored screen size is the pair's second element, the pixel diagonal (3394 in the
            // example).
            this.screenSize = (Integer) screenSize.second;

            // Version info
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // Stays "no_version" with versionCode 0 when the package name is null, the lookup
            // fails or versionName is null. A lookup failure is only logged.
            versionNumber = "no_version";
            try {
                if (packageName != null) {
                    PackageInfo info = pm.getPackageInfo(packageName, 0);
                    if (info != null) {
                        this.versionCode = info.versionCode;
                        String vn = info.versionName;
                        versionNumber = vn != null ? vn : "no_version";
                    }
                }
            } catch (Exception e) {
                GRMNLog.Companion.error(logTag, "ERROR getting package info");
            }
        }

        @Override
        public final String getBaseURL() {
            return BrinotorConfig.getBaseUrl();
        }

        @Override
        public final String getTilesPath() {
            return Paths.tilesPath;
        }

        @Override
        public final int[] getRegionCodes() {
            return TargetCostants.regions;
        }

        @Override
        public final String getApplicationName() {
            return "BoatingHD";
        }

        @Override
        public final String getApplicationVersion() {
            // appShortName is static and set in onCreate after this config is built, so it is read
            // at each call rather than captured here.
            return appShortName;
        }

        @Override
        public final String getApplicationVersionNumber() {
            return versionNumber;
        }

        @Override
        public final int getApplicationVersionCode() {
            return versionCode;
        }

        @Override
        public final String getServerApplicationName() {
            return "BoatingHDAndroid";
        }

        @Override
        public final String getDeviceID() {
            return Constants.Companion.getDeviceId();
        }

        @Override
        public final String getExternalStorage() {
            return Paths.storagePath;
        }

        @Override
        public final int getScreenSize() {
            return screenSize;
        }
    }


    public static Context getContext() {
        return mContext;
    }


    /**
     * Needs onCreate to have set mContext.
     */
    public static Resources get() {
        return mContext.getResources();
    }

    // The names other classes call the members above by.
    public static StartType getStartType() { return startType; }
    public static it.brinotor.settings.SettingsData getSettings() { return it.brinotor.settings.SettingsData.getInstance(); }
    public static Context getAppContext() { return getContext(); }
    public static Resources getAppResources() { return get(); }
    public static NavManager.Config getAppConfig() { return appConfig; }
    public static boolean isInitialized() { return initialized; }
    public static NavLocationManager getNavLocationManager() { return navLocationManager; }
    /**
     * The tablet, large-device and lateral-menu checks all reduce to isLargeScreen.
     */
    public static boolean isTablet() { return isLargeScreen(); }
    public static boolean isLargeDevice() { return isLargeScreen(); }
    public static boolean usesLateralMenu() { return isLargeScreen(); }
    public static boolean hasCamera() { return isCameraAvailable(); }
    public static NavRegionsFilter getNavRegionsFilter() { return getRegionsFilter(); }
    public static NavBasemapsDownloader getNavBasemapsDownloader() { return getBasemapsDownloader(); }
    public static NavBasemapsDownloader getBasemapDownloader() { return getBasemapsDownloader(); }
    public static BrinotorApplication getApplication() { return instance; }
    public static void setStackTrace(String stackTrace) { initErrorMessage = stackTrace; }
    public static void setLanguage(String newLanguage) { language = newLanguage; }
    public static String getLanguage() { return language; }
    public static EventLogger getAnalytics() { return getEventLogger(); }
    /**
     * The flag is passed straight on: true acquires the screen wake lock, false releases it.
     */
    public static void setScreenSaver(boolean keepScreenOn) { setKeepScreenOn(keepScreenOn); }
    public static void setRightScreenSaverStatus() { restoreScreenOn(); }
    /**
     * MARINE maps to 0.
     */
    public static int getApplicationType() { return ApplicationType.toInt(ApplicationType.MARINE); }
    public static boolean weakPasswordAlertShown = false;

    public static boolean isLargeScreen() {
        int smallestScreenWidthDp = mContext.getResources().getConfiguration().smallestScreenWidthDp;
        // 0 is the configuration's undefined value. The exception goes out unchecked through
        // rethrow, although isLargeScreen declares nothing.
        if (smallestScreenWidthDp == 0) {
            throw rethrow(new Exception("smallestScreenWidthDp value is undefined: unable to determine WindowSize"));
        }

        WindowSize windowSize;
        // Example: 411 dp is Compact, giving false; 700 dp is Medium and 900 dp is Expanded, both
        // giving true.
        if(smallestScreenWidthDp < 600){
            windowSize = WindowSize.Compact;
        } else if (smallestScreenWidthDp < 840) {
            windowSize = WindowSize.Medium;
        } else {
            windowSize = WindowSize.Expanded;
        }

        return (windowSize != WindowSize.Compact);
    }

    public static IConnectionManager getConnectionManager() {
        if (connectionManager == null) {
            connectionManager = new ConnectionManager(mContext);
        }

        return connectionManager;
    }

    public static synchronized EventLogger getEventLogger() {
        // Built with instance on the first call, so it should follow onCreate; synchronized so one
        // logger is shared.
        if (eventLogger == null) {
            eventLogger = new EventLogger(instance);
        }
        return eventLogger;
    }

    private com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityService ageSignalsService;

    /**
     * The age-signals checks (app launch, purchase, significant change), built on first use.
     */
    public synchronized com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityService getAgeSignalsService() {
        if (ageSignalsService == null) {
            // The configuration passes a default policy and true. It routes info and warning
            // messages to the Android log under the tag "AgeSignals".
            ageSignalsService = new com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityServiceFactory(
                    new com.garmin.android.marine.agesignals.api.AgeSignalsAccountabilityConfiguration(
                            new com.garmin.android.marine.agesignals.domain.model.AccountabilityPolicy(), true,
                            new com.garmin.android.marine.agesignals.api.AgeSignalsLogger() {
                                @Override
                                public void logInfo(String message) {
                                    android.util.Log.i("AgeSignals", message);
                                }

                                @Override
                                public void logWarning(String message) {
                                    android.util.Log.w("AgeSignals", message);
                                }
                            })).create();
        }
        return ageSignalsService;
    }

    /**
     * Reads the context and the version codes that onCreate stored, so it must follow onCreate.
     * Managers and engine objects are made only when still null. The session count is still
     * incremented and the track cache replaced on every run.
     */
    public static void initBrinotor() throws Exception {

        final String logTag = BrinotorApplication.logTag;
        getConnectionManager();
        // Registers the application as a connection change listener, which is how onOnline,
        // onOffline and onDisconnected get called.
        connectionManager.addConnectionChangeListener(instance);

        getLocationManager();

        // NavLocationManager
        if (navLocationManager == null) {
            // Starts with GPS off, listeners active and no fix. lastLocation is what
            // SettingsProvider reads to tell whether the boat is moving.
            NavLocationManager manager = new NavLocationManager();
            manager.gpsEnabled = false;
            manager.listenersActive = true;
            manager.lastLocation = null;
            manager.gpsListeners = new CopyOnWriteArrayList<>();
            manager.frequentFilter = new FrequentFilter(10000L);
            navLocationManager = manager;
            // The engine's GPS status and fixes reach the manager through the watcher.
            it.brinotor.watcher.Watcher.getInstance().addListener(manager);
        }

        try {
            // Native call: if the library failed to load in onCreate, this throws
            // UnsatisfiedLinkError. That error is turned into a checked Exception with the message
            // "LibraryCannotBeLoaded".
            UVMiddleware.initCartography(Paths.tilesPath, Constants.Companion.isNotStore());
        }
        catch (UnsatisfiedLinkError e){
            throw new Exception("LibraryCannotBeLoaded");
        }

        // A device id failure is only logged. Init continues, and onBrinotorInit tries again.
        try {
            Constants.Companion.initDeviceId(mContext);
        } catch (DeviceIdLoader.DeviceIDException e) {
            GRMNLog.Companion.logException(logTag, e, "Exception in setDeviceId "+e.toString());
        }

        if (appConfig == null) {
            appConfig = new AppConfig(mContext);
        }

        if (navManager == null) {
            // The engine handle comes from the config, so appConfig must be set on the step
            // before.
            navManager = appConfig.getNavManager();
        }

        if (regionsFilter == null) {
            regionsFilter = new NavRegionsFilter(mContext);
        }

        if (basemapsDownloader == null) {
            basemapsDownloader = new NavBasemapsDownloader(null);
        }

        {
            FileInputStream fIn = null;
            InputStreamReader reader = null;
            BufferedReader buffReader = null;
            // Sessions.ser holds two text lines: the count, parsed by Integer.decode, and the last
            // session time as yyyyMMdd_HHmmss in GMT. Any of these lands in the catch, which
            // resets to count 0 and the current time and saves: a missing file, a missing line
            // (readLine gives null) or a bad value.
            SessionCounter sessions = new SessionCounter();
            try {
                File sessionsPath = new File (Paths.boatingHdPath, "Sessions.ser");
                fIn = new FileInputStream(sessionsPath);
                reader = new InputStreamReader(fIn);
                buffReader = new BufferedReader(reader);
                sessions.sessionCount = Integer.decode(buffReader.readLine());
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                sessions.lastSessionDate = df.parse(buffReader.readLine());
            }
            catch (Exception e) {
                GRMNLog.Companion.warning("SessionCounter", "Exc on loading session data:"+e.toString());
                sessions.sessionCount = 0;
                Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                cal.setTimeInMillis(System.currentTimeMillis());
                sessions.lastSessionDate = cal.getTime();
                sessions.saveSessions();
            }
            finally {
                if (buffReader != null)
                    try { buffReader.close(); } catch (Exception e) {}
                if (fIn != null)
                    try { fIn.close(); } catch (Exception e) {}
                if (reader != null)
                    try { reader.close(); } catch (Exception e) {}
            }
            // Counts this launch: a fresh or unreadable file ends at 1, and a stored 7 becomes 8
            // before saving.
            sessions.sessionCount++;
            sessions.saveSessions();
            sessionCounter = sessions;
        }

        trackCacheManager = new TrackCacheManager();

        // Runs on an upgrade or whenever the version name changed. On a first install
        // storedVersionCode is 0, but the empty stored name differs from a non-empty appShortName,
        // so only the backup thread runs. Example: 200 to 300 sets the sonar flag and, as 200 ≤
        // 415, also empties the tiles cache.
        if ((storedVersionCode != 0 && packageVersionCode != storedVersionCode) || versionChanged) {
            GRMNLog.Companion.info(logTag, "Upgraded app from versionCode " + storedVersionCode + " to " + packageVersionCode);

            if (storedVersionCode != 0) { // Not first install of the app

                // Only a jump across versionCode 200 sets the flag: 180 to 250 does, 210 to 250
                // does not.
                if (storedVersionCode <= 200 && packageVersionCode > 200) {
                    NavSharedPreferencesHelper.putBoolean("need sonar update", true);
                    sonarUpdateNeeded = true;
                    notifySonarLogs();
                }

                if (storedVersionCode <= 415) {
                    File tilesCache = new File(Paths.acdbPath);
                    FileUtils.emptyDirectory(tilesCache);
                }

            }
            // The backup runs on its own thread so start-up does not wait for it.
            Thread dbBackupThread = new Thread(new DbBackupRunnable());
            dbBackupThread.start();
        }


        getRemoteConfiguration();

    }

    /**
     * Needs the middleware; without it the call only logs a warning. plotterReady keeps later
     * calls from running PlotterSync.init again.
     */
    public static void initPlotter(){

        if(!UVMiddleware.isCreated()){
            GRMNLog.Companion.warning(logTag, "Attempting to use PS while mw not yet active");
            return;
        }
        if(!plotterReady) {

            boolean connectedDevices = Features.Companion.isEnabled(Features.Feature.CONNECTED_DEVICES);
            PlotterSync.init(Paths.plotterLinkPath, Paths.plotterRegionsPath, connectedDevices);
            plotterReady = true;
        }
    }

    public static void updateLanguage()
    {
        Locale loc = Locale.getDefault();
        // Example: a German locale gives "DE", which is kept. Portuguese gives "PT", which is
        // replaced by "EN". Only IT, FR, ES and DE survive.
        language = loc.getLanguage().toUpperCase(loc);

        if(!language.equals("IT") && !language.equals("FR") && !language.equals("ES") && !language.equals("DE"))
            language = "EN";
    }

    public static void restoreScreenOn(){
        // The stored SCREEN_OFF flag is passed on as is. True keeps the screen on through the wake
        // lock; false, or no stored value, lets it sleep.
        SharedPreferences prefs = mContext.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
        boolean screenOff = prefs.getBoolean("SCREEN_OFF", false);
        setKeepScreenOn(screenOff);
    }

    public static void setKeepScreenOn(boolean screenOff) {
        if (screenOff) {
            // A new full wake lock is made only when none is held, so repeated true calls keep a
            // single lock. It has no timeout and stays held until a false call.
            if ((screenWakeLock == null) || !screenWakeLock.isHeld()) {
                PowerManager mgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                screenWakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "it.brinotor:nosleep");
                screenWakeLock.acquire();
            }
        }
        else {
            // Releases the lock only if it is held, then drops the reference so the next true call
            // builds a fresh one.
            if (screenWakeLock != null) {
                if (screenWakeLock.isHeld()) {
                    screenWakeLock.release();
                }
                screenWakeLock = null;
            }
        }
    }

    /**
     * Installs bundled files in three steps, each skipped when already in place. First come the
     * basemaps and RPD archive, when not installed or when either directory check fails; then the
     * two overlay files; then the RPDs. An early return on a basemap directory failure also skips
     * the later steps.
     */
    public static void initBasemaps() throws IOException {
        boolean basemapsInstalled = NavBasemapsDownloader.areBasemapsInstalled();
        if (!basemapsInstalled || !NavBasemapsDownloader.checkBasemapDir(false) || !NavBasemapsDownloader.checkBasemapZipDir(false)) {
            long availableSize = Paths.storageDir.getUsableSpace();
            long neededSpaceRPDS = FileUtils.getZipUncompressedSize(mContext, "basemap/RPDs.zip");
            long neededSpaceBasemaps = FileUtils.getZipUncompressedSize(mContext, "basemap/basemaps.zip");
            long mustSpareSpace = 30l * 1024 * 1024;

            // Keeps 30 MiB spare. Example: with 500 MiB free and archives unpacking to 100 and 300
            // MiB, 470 ≥ 400 and it goes on. With 420 MiB free, 390 < 400 and it throws.
            if (availableSize - mustSpareSpace < neededSpaceRPDS + neededSpaceBasemaps) {
                NotEnoughFreeSpaceException e = new NotEnoughFreeSpaceException("Not enough free space to extract maps!", availableSize, neededSpaceRPDS, neededSpaceBasemaps);
                GRMNLog.Companion.error(logTag, "Available free space is not enough: " + e.getSpaceStatsForLog());
                throw e;
            }

            GRMNLog.Companion.info(logTag, "Installing basemaps");
            BasemapUtils.copyBasemapFiles(mContext, true);

            // Extract the bundled basemaps archive
            Context context = mContext;
            File basemapDir = new File(Paths.basemapFilesPath);
            GRMNLog.Companion.debug("BasemapUtils", "initBasemaps - recovery?falsethread:" + Thread.currentThread().getId());
            // The target is emptied first so no earlier files remain. If that fails, the error is
            // reported and the method returns without throwing.
            if (!FileUtils.emptyDirectory(basemapDir)) {
                IndexOverflowHelper.reportError("Basemap dir cannot be cleaned up");
                return;
            }
            File basemapRootDir = new File(Paths.basemapRootPath);
            boolean basemapRootExists;
            if (basemapRootDir.exists()) {
                basemapRootExists = true;
            } else {
                basemapRootDir.mkdirs();
                basemapRootExists = basemapRootDir.exists();
            }
            if (!basemapRootExists) {
                IndexOverflowHelper.reportError("Basemap dir doesn't exists and cannot be created");
                return;
            }
            // Opening the asset can throw IOException, which onBrinotorInit records as an init
            // error.
            InputStream assetStream = context.getAssets().open("basemap/basemaps.zip");
            ZipInputStream zipStream = new ZipInputStream(assetStream);
            try {
                ZipEntry entry;
                while ((entry = zipStream.getNextEntry()) != null) {
                    String entryName = entry.getName();
                    File target = new File(basemapDir, entryName);
                    // Canonical paths resolve ".." parts. An entry "../x" lands outside the
                    // basemap dir and is skipped; "a/b.dat" stays inside and is written.
                    String targetPath = target.getCanonicalPath();
                    String basemapPath = new File(Paths.basemapFilesPath).getCanonicalPath();
                    // Skip entries that would be written outside the basemap dir
                    if (!targetPath.startsWith(basemapPath + File.separator) && !targetPath.equals(basemapPath)) {
                        GRMNLog.Companion.error("BasemapUtils", "Ignoring entry:" + entryName + " path:" + targetPath);
                        continue;
                    }
                    GRMNLog.Companion.debug("BasemapUtils", "Extracting basemap file to " + target.getAbsolutePath());
                    try {
                        // An IO failure on any entry becomes Init002Exception, which ends
                        // extraction; the finally still closes the zip stream.
                        StreamUtils.copyToFile(zipStream, target);
                    } catch (IOException e) {
                        throw new Init002Exception("", Exception002Type.FailedToExtractContentFromBaseMapArchive.INSTANCE);
                    }
                }
            } finally {
                StreamUtils.closeQuietly(zipStream);
            }
        }
        File ckFile = new File(Paths.overlayPath + "/20200221.ck");
        File ocFile = new File(Paths.overlayPath + "/overlay_coverage.json");
        // Runs when either overlay file is missing. It ensures Paths.tilesPath exists, then copies
        // each file from assets only if still absent; a failed copy throws Init002Exception.
        if (!ckFile.exists() || !ocFile.exists()) {
            Context context = BrinotorApplication.getContext();
            File overlayDirectory = new File(Paths.tilesPath);
            boolean overlayDirectoryCreated = true;
            if (!(overlayDirectory.exists())) {
                overlayDirectory.mkdirs();
                overlayDirectoryCreated = overlayDirectory.exists();
            }

            if (!overlayDirectoryCreated) {
                throw new Init002Exception("Overlay dir doesn't exists and cannot be created", Exception002Type.TilesDirDoesNotExistAndCannotBeCreated.INSTANCE);
            }

            ckFile = new File(Paths.overlayPath + "/20200221.ck");
            ocFile = new File(Paths.overlayPath + "/overlay_coverage.json");
            if (!ckFile.exists()) {
                try {
                    FileUtils.copyAssetFile(context, "20200221.ck", "20200221.ck", Paths.overlayPath);
                } catch (IOException e) {
                    throw new Init002Exception("Failed to copy common key file", Exception002Type.FailedToCopyCommonKeyFile.INSTANCE);
                }
            }

            if (!ocFile.exists()) {
                try {
                    FileUtils.copyAssetFile(context, "overlay_coverage.json", "overlay_coverage.json", Paths.overlayPath);
                } catch (IOException e) {
                    throw new Init002Exception("Failed to copy overlay json file", Exception002Type.FailedToCopyOverlayJsonFile.INSTANCE);
                }
            }
        }

        // Reads the regionsFilter field directly, so initBrinotor must have created it first.
        if (!NavBasemapsDownloader.areBasemapsInstalled() || NavRegionsFilter.needInstallRPD()) {
            GRMNLog.Companion.info(logTag, "Installing RPDs");
            regionsFilter.installRPD();
        }

        // Records appShortName as the installed basemap version.
        NavBasemapsDownloader.setBasemapVersion(BrinotorApplication.appShortName);
    }
    /**
     * Does nothing unless the middleware exists and the user is logged in. In that case "need
     * sonar update" stays true and onOnline tries again.
     */
    synchronized public static void notifySonarLogs() {
        if (UVMiddleware.isCreated()) {
            // Show alert if logged only
            if (AccountManager.getInstance().isLoggedIn()) {
                NavSharedPreferencesHelper.putBoolean("SONAR_LOGS_NOTIFICATION", true);
                NavSharedPreferencesHelper.putBoolean("need sonar update",false);
            }
        }
    }

    /**
     * Also sets screenDensity and viewSide as side effects, and reads appConfig, so it must follow
     * onCreate. A stored uv_density overrides the display density. uv_tile_size defaults to 512 on
     * large screens and 256 otherwise.
     */
    public static boolean initUVMiddleware() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float density = screenDensity = displayMetrics.density;
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        viewSide = Math.min(widthPixels, heightPixels);
        float uvDensity = NavSharedPreferencesHelper.getPreferences().getFloat("uv_density", density);
        int tileSize = NavSharedPreferencesHelper.getInt(isLargeScreen() ? 512 : 256, "uv_tile_size");
        boolean multiDepthEnhanced = NavSharedPreferencesHelper.getBoolean("multdepth_enhanced", false);
        // On an update start, the engine's cache directory is emptied before the engine is set up.
        if (startType == StartType.eUpdateStart) {
            FileUtils.emptyDirectory(new File(Paths.uvCachePath));
        }
        String baseUrl = appConfig.getBaseURL();
        String applicationVersion = appConfig.getApplicationVersion();
        String deviceId = Constants.Companion.getDeviceId();
        String country = getContext().getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase();
        boolean metric;
        // Metric unless the first locale's country is GB, LR, MM or US: US gives false, IT gives
        // true.
        switch (country) {
            case "GB":
            case "LR":
            case "MM":
            case "US":
                metric = false;
                break;
            default:
                metric = true;
                break;
        }
        // Falls back to the device model, then to "Android", when the device_name setting is null
        // or empty.
        String deviceName = Settings.Global.getString(mContext.getContentResolver(), "device_name");
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.MODEL;
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = "Android";
            }
        }
        return UVMiddleware.initializeApp(widthPixels, heightPixels, uvDensity, multiDepthEnhanced, Paths.tilesPath, Paths.uvConfigPath,
                Paths.uvUserPath, Paths.uvDataPath, Paths.loggerPath, 0, -10000000, 6000000, tileSize, baseUrl, applicationVersion,
                "BoatingHDAndroid", deviceId, metric, "Boating", deviceName);
    }

    public static boolean isCameraAvailable() {
        boolean cameraEnabled = Features.Companion.isEnabled(Features.Feature.CAMERA);
        boolean available = false;
        // True as soon as the feature is on and the camera service lists at least one camera.
        // Access and assertion errors leave it false.
        if (cameraEnabled) {
            CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            try {
                if (cameraManager.getCameraIdList().length > 0) {
                    return true;
                }
            } catch (CameraAccessException | AssertionError e) {
            } catch (Throwable e) {
                available = true;
            }
        }
        return available;
    }

    @Override
    public final void onOffline() {}

    @Override
    public final void onDisconnected() {}

    /**
     * Acts only on a real change, so a repeated value notifies nobody. Going to background calls
     * onBackground on each listener; coming back calls onForeground.
     */
    public final void setInBackground(boolean background) {
        if (inBackground != background) {
            inBackground = background;
            for (ApplicationBackgroundStateListener listener : (CopyOnWriteArrayList<ApplicationBackgroundStateListener>) backgroundListeners) {
                if (background) {
                    listener.onBackground();
                    continue;
                }
                listener.onForeground();
                sessionCounter.sessionCount++;
                sessionCounter.saveSessions();
            }
        }
    }

    /**
     * After 5000 ms, TransitionTimerTask calls setInBackground(true). Making a Timer starts a
     * thread, so an OutOfMemoryError there is logged and no timer runs.
     */
    public final void startTransitionTimer() {
        try {
            transitionTimer = new Timer();
            transitionTask = new TransitionTimerTask(this);
            transitionTimer.schedule(transitionTask, 5000L);
        } catch (OutOfMemoryError e) {
            GRMNLog.Companion.error(logTag, "Failure in starting transition timer");
        }
    }

    @Override
    public final void onBrinotorInit(boolean online) throws IOException {
        initStarted = true;
        final String logTag = BrinotorApplication.logTag;

        try
        {
            initBasemaps();
        } catch (NotEnoughFreeSpaceException e) {
            GRMNLog.Companion.logException(logTag, e, "NotEnoughFreeSpaceException in brinotorObjectsInit");
            throw e;
        } catch (IOException e) {
            initErrorMessage = Utils.stackTraceToString(e);
            GRMNLog.Companion.logException(logTag, e, "IOException in brinotorObjectsInit");
            throw e;
        }

        GRMNLog.Companion.debug(logTag, "Installing Proto and Plani");
        BasemapUtils.copyBasemapFiles(mContext, false);

        long startMillis = System.currentTimeMillis();
        UVMiddleware.initializeCharts();
        virtualStore.getValue();
        GRMNLog.Companion.debug(logTag, "Initing UV");
        NavManager.initNav();
        long endMillis = System.currentTimeMillis();
        GRMNLog.Companion.info(logTag, "Inited nav&UV library in:" + (endMillis - startMillis) + "seconds");

        GRMNLog.Companion.info(logTag, "Setting RPDSPaths");

        // RPD archive paths in the plotter regions directory. appUpdated is passed along with
        // them.
        String rpdsPath = Paths.plotterRegionsPath + "RPDs.zip";
        String rpdsPlotterPath = Paths.plotterRegionsPath + "RPDs_Plotter.zip";
        Calendar expDate = Calendar.getInstance();
        // A fixed instant in milliseconds, handed to the middleware as the RPD expiry calendar.
        expDate.setTimeInMillis(1793373004933L);
        UVMiddleware.SetRPDSPaths(rpdsPath, rpdsPlotterPath, expDate, appUpdated);

        BasemapUtils.setEmbeddedBasemaps();

        UVMiddleware.activateUVChecked();
        // SCS overlay data download is switched off on every init.
        UVMiddleware.enableOverlayDataDownload(MapOptionBasePage.OverlayType.SCS.getIndex(), false);
        onChartsReady();
        visibleRegionsRef.getValue();



        // Retries the device id that initBrinotor may have failed to load. On failure, the token
        // and measure label steps are skipped.
        boolean deviceIdReady = true;
        try {
            Constants.Companion.initDeviceId(mContext);
        } catch (DeviceIdLoader.DeviceIDException e) {
            GRMNLog.Companion.logException(logTag, e, "Exception in setDeviceId "+e.toString());
            deviceIdReady = false;
        }
        if (deviceIdReady) {
            String devId = Constants.Companion.getDeviceId();
            // A null id, or one that reads "NULL" in any letter case, counts as absent.
            if((devId != null) && (devId.toUpperCase().compareTo("NULL") != 0)) {

                // Offline, the token is left as is and only the language is updated.
                // onOnline configures the download controller later.
                if (online) {
                    // Check token
                    boolean valid = false;
                    // The token counts as valid only if it was issued for this app's versionCode
                    // and is present, so an upgrade forces a new request.
                    if (DeviceToken.getInstance().tokenVersion == ((AppConfig) appConfig).versionCode) {
                        if (DeviceToken.getInstance().hasToken()) {
                            valid = true;
                            updateLanguage();
                            navManager.configureDownloadController();
                        }
                    }
                    if (!valid) {
                        DeviceToken deviceToken = DeviceToken.getInstance();
                        // Requesting the token blocks, so it must not run on the main thread
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            GRMNLog.Companion.error("DeviceToken", "Attempting to perform blocking operation from Main thread");
                            throw new NetworkOnMainThreadException();
                        }
                        // The old token is cleared before the request. TokenCallback updates the
                        // language either way, and configures downloads once a token arrives.
                        deviceToken.setToken(null);
                        DeviceToken.getInstance().requestToken(new TokenCallback());
                    }
                }
                else
                    updateLanguage();
                UVMiddleware.setTextLabelMeasureTool(getString(it.brinotor.singleAppMarineLakesHD.R.string.distance), getString(it.brinotor.singleAppMarineLakesHD.R.string.bearing));
            }
        }

        //leggo i markers da file
        MyInfosManager myInfosManager = new MyInfosManager();
        // Each init migrates saved markers into weather favourites. A readable serialized Vector
        // replaces the list; a read error is logged and leaves the earlier, possibly empty, list.
        if (myInfosManager.items == null) {
            myInfosManager.items = new Vector<>();
        }
        File serializedInfos = new File(Paths.boatingHdPath + File.separator + "SerializedInfos");
        if (serializedInfos.exists()) {
            ObjectInputStream objectStream = null;
            try {
                FileInputStream fileStream = new FileInputStream(serializedInfos);
                objectStream = new ObjectInputStream(fileStream);
                myInfosManager.items = (Vector) objectStream.readObject();
            } catch (Exception e) {
                GRMNLog.Companion.error("MyInfosManager", "Exc reading SerializedInfos: " + e.toString());
            } finally {
                Utils.closeQuietly(objectStream);
            }
        }
        Vector myInfos = myInfosManager.items;
        int iMax = myInfos == null ? 0 : myInfos.size();

        if (iMax > 0) {
            Vector<FavoriteLocation> vectLoc = new Vector<FavoriteLocation>();
            for (int i = 0; i < iMax; i++) {
                Vector infos = myInfosManager.items;
                MyInfoDescriptor descr;
                if (infos != null && i >= 0 && i <= infos.size() - 1) {
                    descr = (MyInfoDescriptor) infos.get(i);
                } else {
                    descr = null;
                }
                Point pos = descr.getPosition();
                FavoriteLocation favoriteLocation = new FavoriteLocation();
                FavoriteLocation doubledFavorite = new FavoriteLocation();
                favoriteLocation.setFavoriteLocation(pos.x, pos.y, descr.getName());
                // A marker already among the favourites is skipped. The loop stops at the first
                // new marker the module no longer allows to add, keeping those gathered before it.
                if (NavWeatherForecastModule.isFavoriteLocation(favoriteLocation, doubledFavorite)) {
                    // Favorite already existing
                } else {
                    if (NavWeatherForecastModule.isAddFavoriteAllowed()) {
                        vectLoc.add(favoriteLocation);
                    } else {
                        // Max favorites reached
                        break;
                    }
                }
            }

            if (vectLoc.size() > 0) {
                // All new favourites are set in one call; a failure is only logged.
                if (!NavWeatherForecastModule.setFavoriteLocations(vectLoc)) {
                    GRMNLog.Companion.error(logTag, "Problem in migrating Fav list from old version to New version");
                }
            }
        }
    }

    @Override
    public final void onOnline() {
        // Retries the sonar notice left pending by an upgrade, then sets up downloads if the
        // engine handle exists.
        if (NavSharedPreferencesHelper.getBoolean("need sonar update", false)) {
            notifySonarLogs();
        }
        NavManager manager = navManager;
        if (manager != null) {
            manager.configureDownloadController();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity instanceof MainActivity) {
            // The foreground dialog manager sees MainActivity as active from its start until its
            // destruction.
            foregroundDialogManager.getValue().mainActivityActive = false;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {}

    /** The activity group last created (TranslucentActivityGroup sets itself), held weakly. */
    public java.lang.ref.WeakReference<Activity> currentActivity;

    public void setCurrentActivity(Activity activity) {
        // Replaced on each call; the weak reference does not keep the activity alive.
        currentActivity = new java.lang.ref.WeakReference<>(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityStarted(Activity activity) {
        String message = "onActivityStarted " + activity;
        GRMNLog.Companion.info(logTag, message);
        if (activity instanceof MainActivity) {
            foregroundDialogManager.getValue().mainActivityActive = true;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onCreate() {
        // Order matters here. instance and mContext are set before the preferences helper and any
        // lazy getter reads them. appConfig exists before its versionCode is read, and the start
        // type is set before AppModeController.init.
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(getAppLifecycleObserver());
        IntentFilter localeFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        IntentFilter timeZoneFilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
        // On API 33 and later the receivers are registered with an explicit export flag; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(timeZoneReceiver, timeZoneFilter, Context.RECEIVER_EXPORTED);
            registerReceiver(localeReceiver, localeFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(timeZoneReceiver, timeZoneFilter);
            registerReceiver(localeReceiver, localeFilter);
        }
        instance = this;
        mContext = getApplicationContext();
        NavSharedPreferencesHelper.init(mContext);
        getAppInitializer().initialize();
        AccountManager.getInstance();
        if (Constants.Companion.isNotStore()) {
            registerActivityLifecycleCallbacks(new ActivityLeakDetector());
        }
        trackCacheManager = new TrackCacheManager();
        if (appConfig == null) {
            appConfig = new AppConfig(getApplicationContext());
        }
        appShortName = getAppShortName();
        // Example: stored code 0 gives eInstallStart. Stored 300 with package 310 and a stored
        // name gives eUpdateStart and SHOW_WHATS_NEW true. Equal codes but stored name "3.1"
        // against "3.2" give eUpdateStart with SHOW_WHATS_NEW false.
        storedVersionCode = NavSharedPreferencesHelper.getInt(0, "APP_VERSION_CODE");
        String storedVersionName = NavSharedPreferencesHelper.getString("APP_VERSION_NAME", "");
        packageVersionCode = ((AppConfig) appConfig).versionCode;
        versionChanged = storedVersionName == null || !storedVersionName.equals(appShortName);
        GRMNLog.Companion.info(logTag, "Stored versionCode is " + storedVersionCode + " package versionCode is " + packageVersionCode);
        GRMNLog.Companion.info(logTag, "Stored VersionName is " + storedVersionName + " package VersionName is " + appShortName);
        appUpdated = packageVersionCode != storedVersionCode || versionChanged;
        NavSharedPreferencesHelper.putBoolean("SHOW_WHATS_NEW", packageVersionCode != storedVersionCode && storedVersionCode != 0 && !storedVersionName.isEmpty());
        if (appUpdated) {
            // Reset to false on any update, whether of code or of name.
            NavSharedPreferencesHelper.putBoolean("timezone_extracted", false);
        }
        if (storedVersionCode == 0) {
            startType = StartType.eInstallStart;
        } else if (appUpdated) {
            startType = StartType.eUpdateStart;
        } else {
            startType = StartType.eNormalStart;
        }
        // Saved now, so the next launch compares against this version and is a normal start unless
        // the package changes.
        NavSharedPreferencesHelper.putInt(packageVersionCode, "APP_VERSION_CODE");
        NavSharedPreferencesHelper.putString("APP_VERSION_NAME", appShortName);
        // The start type is known now: it decides whether this user is new.
        AppModeController.init(this);
        try {
            // A load failure is only logged here. A missing native method surfaces later as
            // UnsatisfiedLinkError in initBrinotor.
            System.loadLibrary("navnative");
        } catch (Throwable e) {
            GRMNLog.Companion.error(logTag, "Error loading local built native lib, " + e.toString());
        }
        String logsPath = Paths.loggerPath;
        File logsDir = new File(logsPath);
        // The engine logger is set up only when the log directory exists or can be made.
        if (Paths.ensureDirectory(logsDir)) {
            UVMiddleware.SetupAppLogger(logsPath);
        } else {
            GRMNLog.Companion.error(logTag, "checkAndCreateDir: error creating folder " + logsDir.getName());
        }
        if (Constants.Companion.isNotStore()) {
            // In non-store builds every StrictMode check is on, and violations are only logged.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        }
        registerActivityLifecycleCallbacks(this);
        // Overwrites AIS_VECTOR_LENGTH with 30 on every launch.
        NavSharedPreferencesHelper.putInt(30, "AIS_VECTOR_LENGTH");
        Trace startTrace = PerformanceMonitor.instance.trace;
        // The start-up trace is started only if the performance monitor has one.
        if (startTrace != null) {
            startTrace.start();
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(getSessionLifecycleObserver());
    }

    @Override
    public final void onSplashClosed() {}

    /**
     * Runs before onCreate, when no context is set yet. The receivers are built here because their
     * fields are final, and they are registered in onCreate.
     */
    public BrinotorApplication() {
        TideCorrectionUICoordinator.init();
        this.tideViewModel = TideCorrectionViewModel.INSTANCE;
        this.timeZoneReceiver = new TimeZoneReceiver();
        this.localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                languageHandler.getValue().resetLanguage();
            }
        };
        this.locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CHANGE_WIFI_MULTICAST_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"};
        this.wifiPermissions = new String[]{"android.permission.CHANGE_WIFI_MULTICAST_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"};
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onCreate picks install when no version code was stored, update when the code or name
     * changed, and normal otherwise; the ids number them 1 to 3.
     */
    public enum StartType {
        eInstallStart(1),
        eUpdateStart(2),
        eNormalStart(3);

        private final int mId;

        StartType(int mId) {
            this.mId = mId;
        }

        public int getId() {
            return mId;
        }
    }

    /**
     * Numeric codes 0 to 3, read through toInt; getApplicationType always reports MARINE, that is
     * 0.
     */
    public enum ApplicationType {
        MARINE(0),
        SKI(1),
        HIKE_AND_BIKE(2),
        FLY(3);

        private final int value;

        ApplicationType(int value) {
            this.value = value;
        }

        public static int toInt(ApplicationType type) {
            return type.value;
        }
    }
}
