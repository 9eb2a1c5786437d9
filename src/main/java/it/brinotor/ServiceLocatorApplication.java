/*
 * The application base class that acts as a service locator. Each service is held in a Kotlin
 * lazy, which builds it on the first getValue and returns that same instance afterwards; screens
 * reach the services through the getters. Some services build others on creation: the device-limit
 * controller pulls in the language handler, the subscription use case pulls in the products
 * repository, and the marker service pulls in lastAddedMarkerType. AppInitializer.initialize and
 * onChartsReady force the creation of the services that must exist early. CurrentActivityTracker
 * keeps the currentActivity field, which getActivity reads.
 */
package it.brinotor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;

import com.evvetro.core.internal.CoreApplication;
import com.evvetro.core.network.NetworkManager;

import it.brinotor.billing.repositories.BillingClientWrapperImpl;
import it.brinotor.billing.repositories.ProductsRepository;
import it.brinotor.billing.repositories.ProductsRepositorySdk;
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCase;
import it.brinotor.billing.usecase.UserSubscriptionStatusUseCaseImpl;
import it.brinotor.common.BackgroundForegroundStatusListener;
import it.brinotor.devicelimit.DeviceLimitController;
import it.brinotor.devicelimit.DeviceLimitControllerSDK;
import it.brinotor.download.NavDownloadManager;
import it.brinotor.firebase.FirebaseMessService;
import it.brinotor.firebase.PushNotificationsManager;
import it.brinotor.foregroundDialog.ForegroundDialogManager;
import it.brinotor.language.LanguageHandler;
import it.brinotor.language.LanguageHandlerImpl;
import it.brinotor.localnotification.LocalNotificationManager;
import it.brinotor.map.VisibleRegionsUseCase;
import it.brinotor.map.VisibleRegionsUseCaseImpl;
import it.brinotor.marineconnection.MarineConnectionDynamicLinkController;
import it.brinotor.marineconnection.MarineConnectionPushNotificationController;
import it.brinotor.markeronthefly.MarkerOnTheFly;
import it.brinotor.net.BrinotorNetworkManager;
import it.brinotor.nativelib.autorenewable.VirtualStore;
import it.brinotor.nativelib.autorenewable.VirtualStoreImpl;
import it.brinotor.nativelib.marineconnections.LiveTrackSessionController;
import it.brinotor.nativelib.marineconnections.LiveTrackSessionControllerImpl;
import it.brinotor.nativelib.marineconnections.PrivacySettingsManager;
import it.brinotor.nativelib.marineconnections.PrivacySettingsSdk;
import it.brinotor.quickInfo.LastAddedMarkerType;
import it.brinotor.route.RouteManager;
import it.brinotor.sharedata.ShareDynamicLinkController;
import it.brinotor.sharedata.ShareDynamicLinkControllerSdk;
import it.brinotor.sharedata.ShareUpdateController;
import it.brinotor.sharedata.ShareUpdateControllerImpl;
import it.brinotor.track.TrackManager;
import it.brinotor.utils.PermissionManager;
import it.brinotor.watcher.Watcher;
import it.brinotor.utils.PermissionManagerImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Base of the Application: creates the app-wide services on first use and hands them to the
 * screens, which read them from the application object. The ones that need the native engine or a
 * Context are created lazily, after onCreate.
 */
public class ServiceLocatorApplication extends CoreApplication {

    /**
     * A single listener object, returned by getAppLifecycleObserver, getAppStatusListener and
     * getBackgroundForegroundStatusListener.
     */
    private final BackgroundForegroundStatusListener appStatusListener = new BackgroundForegroundStatusListener();
    /**
     * Written only by CurrentActivityTracker, which exists once initialize has run. Before that it
     * stays null.
     */
    private Activity currentActivity;

    /**
     * The billing wrapper receives this application, so the store is created with the application
     * context rather than an activity.
     */
    public final Lazy<VirtualStore> virtualStore =
            LazyKt.lazy(() -> new VirtualStoreImpl(new BillingClientWrapperImpl(this)));
    public final Lazy<VisibleRegionsUseCase> visibleRegionsRef = LazyKt.lazy(VisibleRegionsUseCaseImpl::new);
    public final Lazy<ForegroundDialogManager> foregroundDialogManager = LazyKt.lazy(ForegroundDialogManager::new);
    public final Lazy<LanguageHandler> languageHandler = LazyKt.lazy(LanguageHandlerImpl::new);
    public final Lazy<PermissionManager> permissionManager = LazyKt.lazy(PermissionManagerImpl::new);
    public final Lazy<LastAddedMarkerType> lastAddedMarkerType = LazyKt.lazy(LastAddedMarkerType::new);
    public final Lazy<ShareUpdateController> shareUpdateControllerLazy =
            LazyKt.lazy(() -> new ShareUpdateControllerImpl(Dispatchers.getMain(), Dispatchers.getIO()));
    /**
     * Creating this controller also creates languageHandler if it does not exist yet, and shares
     * that instance with getters that use languageHandler.
     */
    public final Lazy<DeviceLimitController> deviceLimitController = LazyKt.lazy(() -> new DeviceLimitControllerSDK(
            new FirebaseMessService(), languageHandler.getValue(), BrinotorApplication.getAppShortName()));
    private final Lazy<PushNotificationsManager> pushNotifications = LazyKt.lazy(() -> new PushNotificationsManager(this));
    private final Lazy<LiveTrackSessionController> liveTrackSessions = LazyKt.lazy(LiveTrackSessionControllerImpl::new);
    private final Lazy<PrivacySettingsManager> privacySettings = LazyKt.lazy(() -> new PrivacySettingsSdk(Dispatchers.getIO()));
    private final Lazy<ShareDynamicLinkController> shareDynamicLinks = LazyKt.lazy(ShareDynamicLinkControllerSdk::new);
    private final Lazy<MarineConnectionDynamicLinkController> marineConnectionDynamicLinks =
            LazyKt.lazy(MarineConnectionDynamicLinkController::new);
    private final Lazy<MarineConnectionPushNotificationController> marineConnectionPushNotifications =
            LazyKt.lazy(MarineConnectionPushNotificationController::new);
    /**
     * The same repository instance is used by subscriptionStatus and getProductsRepository, and it
     * is created early in onChartsReady.
     */
    private final Lazy<ProductsRepository> productsRepository =
            LazyKt.lazy(() -> new ProductsRepositorySdk(Dispatchers.getIO(), Dispatchers.getMain()));
    /**
     * Reading this lazy first creates productsRepository if it is not there yet, so the use case
     * and getProductsRepository always see one repository.
     */
    private final Lazy<UserSubscriptionStatusUseCase> subscriptionStatus =
            LazyKt.lazy(() -> new UserSubscriptionStatusUseCaseImpl(productsRepository.getValue()));
    private final Lazy<LocalNotificationManager> localNotifications = LazyKt.lazy(() -> new LocalNotificationManager(this));
    /**
     * This shares the lastAddedMarkerType instance exposed by the public lazy above.
     */
    private final Lazy<MarkerOnTheFly> markerOnTheFly =
            LazyKt.lazy(() -> new MarkerOnTheFly(this, lastAddedMarkerType.getValue()));
    private final Lazy<NavDownloadManager> downloadManager = LazyKt.lazy(NavDownloadManager::new);
    private final Lazy<TrackManager> trackManager = LazyKt.lazy(TrackManager::new);
    private final Lazy<NetworkManager> networkManager = LazyKt.lazy(BrinotorNetworkManager::new);

    /**
     * Run from onCreate once the application context is set: the notification channels exist from
     * then on, and the current activity is followed for the services that need one (the store).
     */
    public final class AppInitializer {
        /**
         * Calling getValue is enough to build PushNotificationsManager. The value itself is not
         * needed here.
         */
        public void initialize() {
            pushNotifications.getValue();
            // Each call registers one more tracker, so initialize is meant to run once per
            // process.
            registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        }
    }

    private final AppInitializer appInitializer = new AppInitializer();

    public AppInitializer getAppInitializer() {
        return appInitializer;
    }

    /** Follows the process going to the foreground and the background. */
    public LifecycleObserver getAppLifecycleObserver() {
        return appStatusListener;
    }

    /** Clears stale push notifications at each start and stop of a session. */
    public LifecycleObserver getSessionLifecycleObserver() {
        // The push manager is itself the lifecycle observer, so calling this creates it if
        // initialize has not run.
        return pushNotifications.getValue();
    }

    /**
     * Called once the engine has its charts (on the start-up thread): the services that talk to the
     * engine are created now, on the main thread as they observe live data, before the main screen
     * opens. The route manager listens from here on, so a route the engine restores reports its
     * status.
     */
    public void onChartsReady() {
        // onChartsReady returns before the post runs, so callers cannot count on these services
        // existing as soon as it returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Because of this flag, the route watcher is added to Watcher only once, however many
            // times onChartsReady runs.
            if (!RouteManager.watcherRegistered) {
                Watcher.getInstance().addListener(RouteManager.routeWatcher);
                RouteManager.watcherRegistered = true;
            }
            // These getValue calls only force creation; later getters return the same objects.
            localNotifications.getValue();
            liveTrackSessions.getValue();
            productsRepository.getValue();
        });
    }

    public BackgroundForegroundStatusListener getAppStatusListener() {
        return appStatusListener;
    }

    public BackgroundForegroundStatusListener getBackgroundForegroundStatusListener() {
        return appStatusListener;
    }

    /** The activity in the foreground, or null between screens. */
    public Activity getActivity() {
        // This may also be null before any activity has resumed.
        return currentActivity;
    }

    public PushNotificationsManager getPushNotificationsManager() {
        return pushNotifications.getValue();
    }

    public VisibleRegionsUseCase getVisibleRegionsUseCase() {
        return visibleRegionsRef.getValue();
    }

    /**
     * Returns the lazy itself rather than its value, so the caller decides when the controller
     * gets built.
     */
    public Lazy<ShareUpdateController> getShareUpdateController() {
        return shareUpdateControllerLazy;
    }

    public LiveTrackSessionController getLiveTrackSessionController() {
        return liveTrackSessions.getValue();
    }

    /**
     * This is the same instance as getLiveTrackSessionController.
     */
    public LiveTrackSessionController getLiveTrackController() {
        return liveTrackSessions.getValue();
    }

    public PrivacySettingsManager getPrivacySettingsManager() {
        return privacySettings.getValue();
    }

    public ShareDynamicLinkController getShareDynamicLinkController() {
        return shareDynamicLinks.getValue();
    }

    public MarineConnectionDynamicLinkController getMarineConnectionDynamicLinkController() {
        return marineConnectionDynamicLinks.getValue();
    }

    public MarineConnectionPushNotificationController getMarineConnectionPushNotificationController() {
        return marineConnectionPushNotifications.getValue();
    }

    public ProductsRepository getProductsRepository() {
        return productsRepository.getValue();
    }

    public UserSubscriptionStatusUseCase getUserSubscriptionStatusUseCase() {
        return subscriptionStatus.getValue();
    }

    /**
     * This is the same instance as getUserSubscriptionStatusUseCase.
     */
    public UserSubscriptionStatusUseCase getSubscriptionStatusUseCase() {
        return subscriptionStatus.getValue();
    }

    public LocalNotificationManager getLocalNotificationManager() {
        return localNotifications.getValue();
    }

    public MarkerOnTheFly getMarkerOnTheFly() {
        return markerOnTheFly.getValue();
    }

    public NavDownloadManager getDownloadManager() {
        return downloadManager.getValue();
    }

    public TrackManager getTrackManager() {
        return trackManager.getValue();
    }

    /** Relative request paths of the network workers go to the store server. */
    @Override
    public String getServerBasePath() {
        // The URL is read from BrinotorConfig on every call; it is not cached here.
        return BrinotorConfig.getBaseUrl();
    }

    /** The app's requests, sent by the workers of its screens. */
    @Override
    public NetworkManager getNetworkManager() {
        return networkManager.getValue();
    }

    private final class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // A pause from any activity other than the recorded one leaves currentActivity in
            // place. This way a late pause of an older screen does not clear the newer one.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
