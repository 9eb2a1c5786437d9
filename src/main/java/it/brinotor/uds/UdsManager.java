package it.brinotor.uds;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountManager;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.application.MapConsole;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.applicationtoken.GetTokenInterface;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.TrackItem;
import it.brinotor.net.ConnectionManager;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.route.RouteManager;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.common.collect.ImmutableList;

import galberio.navnetwork.NavRemoteConfigurationController;

import uv.middleware.UVMiddleware;

/**
 * onCreate stores the live service in the static instance field and onDestroy clears it, so the
 * field is null before creation and after destruction.
 */
public class UdsManager extends Service {
    public static final String TAG = "UdsManager";

    // Callback interface for reporting the progress of sync
    public interface UDSManagerStatusListener extends ListenerListOwner.AbstractListener {
        void onDisabled();
        void onEnabled();
        void onSyncFinished();
        void onSyncProgress();
    }

    /**
     * Volatile because it is written on the main thread in onCreate and onDestroy and may be read
     * from other threads.
     */
    public static volatile UdsManager instance;
    /**
     * A new fixed pool of five threads is created on each dispatcher run that gets past the token
     * check; disable and the dispatcher's exit paths call shutdownNow on it.
     */
    public ExecutorService executor;
    /**
     * Supplies the looper for responseHandler, so worker results are handled one at a time, away
     * from the main thread.
     */
    public HandlerThread handlerThread;
    public UdsResponseHandler responseHandler;
    /**
     * Both run on the main looper. syncHandler carries listOfChangesTask and enableTask, so
     * removeCallbacksAndMessages(null) on it cancels both kinds of pending task.
     */
    public Handler syncHandler, mainHandler;

    /**
     * Either loaded from udsData.ser or a new CacheLayerBlocking. enable() can replace it with an
     * empty layer, so read the field again rather than keeping a copy.
     */
    public volatile CacheLayerAbstract cacheLayer;

    public UdsConnectionChangeListener connectionListener;
    public Thread syncThread;
    /**
     * Set true at the end of enable() and false in disable() and onCreate(). getListOfChanges
     * needs both this flag and running to be true.
     */
    public volatile boolean syncEnabled;

    /**
     * Five permits, matching the pool size. The dispatcher acquires one before each execute and
     * the response handler releases one for each message carrying a CacheEntry, so at most five
     * dispatches can be waiting for a release.
     */
    public volatile Semaphore dispatchSemaphore;

    //Thread factory to be used by forcesync executor
    public static final ThreadFactory forceSyncThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("UdsManager");
            return t;
        }
    };

    //Thread factory to be used by the UDS worker threads executor
    public static final ThreadFactory workerThreadFactory = new ThreadFactory() {

        // Starts at 1 and belongs to the static factory, so names continue across pools:
        // UdsWorker1 to UdsWorker5 for the first pool, and UdsWorker6 onward for the pool of the
        // next enable.
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public final Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("UdsWorker".concat(String.valueOf(threadCounter.getAndIncrement())));
            return t;
        }
    };

    /**
     * Written by refreshUserToken. Result code 15 acts only while this is non-null.
     */
    public volatile String userToken;

    /**
     * Copy-on-write, so the posted notification loops iterate a snapshot and do not fail if
     * listeners are added or removed during a callback.
     */
    public final CopyOnWriteArrayList<UDSManagerStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    public final Handler callbackHandler = new Handler(Looper.getMainLooper());

    /**
     * The sole gate for enable/disable transitions: each does a compareAndSet, so a repeated
     * enable or disable returns early without side effects or callbacks.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Checks run in this order and the first match wins: photo 4, icon 1, route 2, track 3,
     * anything else -1. The route and track codes match the type values that syncItem interprets.
     */
    public static short getItemType(GeoItems item) {
        if (item instanceof GeoPhoto)
            return 4;
        if (item instanceof GeoIcon)
            return 1;
        if (item instanceof RouteGeoItem)
            return 2;
        if (item instanceof TrackItem)
            return 3;
        return -1;
    }

    /**
     * Runs on handlerThread; each message carries a worker result code in what and, normally, the
     * processed CacheEntry in obj.
     */
    public class UdsResponseHandler extends Handler {
        /**
         * Starts true; code 16 clears the cache only while it is true and resets it to false, and
         * codes 10 and 11 set it again. syncObject enqueues nothing while it is false.
         */
        public final AtomicBoolean clearRequested = new AtomicBoolean(true);

        public UdsResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Only a CacheEntry payload counts; any other or missing obj leaves objValid false,
            // and then the buffer and the permits are left untouched.
            CacheEntry object = null;
            boolean objValid = false;

            if (msg.obj != null) {
                if (msg.obj instanceof CacheEntry) {
                    object = (CacheEntry)msg.obj;
                    objValid = true;
                }
            }

            // The entry leaves the buffer and frees its permit before the code is handled, so a
            // requeue below does not also leave a stale copy in the buffer for the next dispatcher
            // start.
            if (objValid) {
                if (cacheLayer != null)
                    cacheLayer.removeFromBuffer(object);

                if (dispatchSemaphore != null)
                    dispatchSemaphore.release();
            }

            GRMNLog.Companion.verbose(TAG, "Got message from Worker, code: " + msg.what + ", id: " + ((objValid) ? object.getItemUUID() : "none"));

            // Requeue, retry or drop the entry depending on the worker's result code
            // (op codes: 100 sync object, 101 list of changes, 102 get object)
            switch (msg.what) {
            // Codes 1 and 2 requeue the entry and then stop syncing. Requeueing first means the
            // saveCache inside disable() already holds the entry for the next enable.
            case 1:
            case 2:
                if (objValid) {
                    requeueEntry(UdsManager.this, object);
                    if (running.get())
                        disable();
                }
                break;
            // Code 3 requeues without stopping the sync.
            case 3:
                if (objValid)
                    requeueEntry(UdsManager.this, object);
                break;
            // Retryable codes: the entry is requeued until its attempt counter passes 3. For
            // example, when incrementAttempt returns 4 the UUID goes to the failed list and the
            // break skips the requeue.
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
                if (objValid) {
                    object.getOpCode();

                    short retries = object.incrementAttempt();
                    if (retries > 3) {
                        cacheLayer.addToFailed(object.getItemUUID());
                        // A get-object entry that gives up must also leave syncItems; otherwise
                        // the pass could never count down to zero and finish.
                        if (object.getOpCode() == 102) {
                            cacheLayer.getSyncItems().remove(object.getItemUUID());

                            if (cacheLayer.getSyncItems().size() == 0) {
                                finishSyncPass(UdsManager.this);

                            }
                        }
                        break;
                    }
                    requeueEntry(UdsManager.this, object);
                }
                break;
            // Code 7 requeues the entry only after a device token is obtained. If a token already
            // exists, or the request fails, nothing requeues it, and it is already out of the
            // buffer.
            case 7:
                if (objValid) {
                    final CacheEntry tokenEntry = object;
                    if (!DeviceToken.getInstance().hasToken()) {
                        DeviceToken.getInstance().requestToken(new GetTokenInterface() {
                            @Override
                            public void onTokenReady() {
                                requeueEntry(UdsManager.this, tokenEntry);
                            }

                            @Override
                            public void onTokenError() {
                            }
                        });
                    }
                }
                break;
            // Re-arms clearRequested first. If obj is not a CacheEntry, object is null here, and
            // the exception that follows is caught and logged by the outer catch.
            case 10:
                clearRequested.getAndSet(true);
                try {
                    // Only get-object results go on to update syncItems and the route display;
                    // other successful ops stop here.
                    if (object.getOpCode() != 102)
                        break;
                    try {
                        cacheLayer.getSyncItems().remove(object.getItemUUID());
                    } catch (Throwable t) {
                        GRMNLog.Companion.error(TAG, t, "Cannot remove entry:" + object.getItemUUID());
                    }

                    // Type 2 is a route (see getItemType); only routes affect the live navigation
                    // state.
                    if (object.getObjType() != 2)
                        break;
                    // This return, unlike the breaks, also skips the idle check after the switch,
                    // so no pass completion is scheduled from this message.
                    if (!UVMiddleware.isStarted) {
                        GRMNLog.Companion.verbose(TAG, "Middleware not started, not going to bother user..");
                        return;
                    }
                    final boolean routingEnabled = RouteManager.routeStatus.isEnabled();
                    String routeUuid = UVMiddleware.getRouteUuid();
                    // Leaves the route alone while the user is editing one, rather than replacing
                    // it underneath the editor.
                    if (routingEnabled && RouteManager.routeStatus.isEditing()
                            && (routeUuid != null) && !routeUuid.isEmpty()) {
                        GRMNLog.Companion.verbose(TAG, "Some route is in edit mode, not going to bother user..");
                        break;
                    }
                    // syncType 3 is treated as a remote deletion: if it is the active route,
                    // navigation is stopped and the map console cleared before the route is
                    // deleted locally.
                    if (object.getSyncType() == 3) {
                        if (routingEnabled && object.getItemUUID().equals(routeUuid)) {
                            GRMNLog.Companion.verbose(TAG, "Route " + routeUuid + " deleted from UDS!");
                            if (RouteManager.routeStatus.isNavigating()) {
                                BrinotorApplication.appState.setMapConsole(MapConsole.NOTHING);
                                UVMiddleware.stopNavigation();
                            }
                            RouteManager.deleteRoute(getApplicationContext());
                        }
                    } else { // Updated remotely: reload and display the route
                        // Otherwise the active route is reloaded from the database by its id, so
                        // the display shows the remote version.
                        if (routingEnabled && object.getItemUUID().equals(routeUuid)) {
                            GRMNLog.Companion.verbose(TAG, "Route " + routeUuid + " updated from UDS!");
                            final int itemId = DBUtils.getIdByUuid(getApplicationContext(), routeUuid);
                            RouteManager.resumeRoute(getApplicationContext(), itemId);
                            GRMNLog.Companion.verbose(TAG, "Displayed updated route.");
                        }
                    }
                } catch (Exception e) {
                    GRMNLog.Companion.error(TAG, e, "Error while processing successful response: " + e.getMessage());
                }
                break;
            // Code 11 only re-arms clearRequested, so the next code 16 clears the cache again and
            // syncObject accepts entries.
            case 11:
                clearRequested.getAndSet(true);
                break;
            // Completion per op: 102 removes its UUID and finishes the pass when it was the last;
            // 101 finishes the pass at once; 100 posts an immediate list-of-changes, removing any
            // delayed one first so only one stays queued.
            case 12:
            case 13:
            case 14:
                if (objValid) {
                    if (object.getOpCode() == 102) {
                        cacheLayer.getSyncItems().remove(object.getItemUUID());

                        if (cacheLayer.getSyncItems().size() == 0) {
                            finishSyncPass(UdsManager.this);
                        }
                    } else if (object.getOpCode() == 101) {
                        finishSyncPass(UdsManager.this);
                    } else if (object.getOpCode() == 100) {
                        if (syncHandler!=null) {
                            syncHandler.removeCallbacks(listOfChangesTask);
                            syncHandler.post(listOfChangesTask);
                        }
                    }
                }
                break;
            // Code 15 requeues the entry, clears all pending syncHandler work, schedules
            // enableTask in 5 s, then disables and refreshes the user token. enableTask is posted
            // after the clear and disable() removes only listOfChangesTask, so the re-enable
            // survives.
            case 15:
                if (objValid)
                    requeueEntry(UdsManager.this, object);
                if (running.get() && userToken!=null) {
                    syncHandler.removeCallbacksAndMessages(null);
                    syncHandler.postDelayed(enableTask, 5000);
                    disable();
                    refreshUserToken();
                }
                break;
            // Runs the cache clear at most once until code 10 or 11 re-arms the flag; clearCache
            // also deletes udsData.ser.
            case 16:
                if (clearRequested.getAndSet(false)) {
                    clearCache();
                }
                break;
            default:
                break;
            }

            // Runs after every code except the early returns; a cleared or missing cache layer
            // ends handling here.
            if (cacheLayer==null || cacheLayer.getSyncItems()==null) {
                GRMNLog.Companion.warning(TAG, "Cache is gone");
                return;
            }
            GRMNLog.Companion.verbose(TAG, "syncItemList size:" + cacheLayer.getSyncItems().size());
            // Pass is idle only when no get-object items are pending and both buffer and queue are
            // empty. Releasing the sync semaphore here lets the next getListOfChanges run.
            if (cacheLayer.getSyncItems().size() == 0 && cacheLayer.size(true) == 0 && cacheLayer.size(false) == 0) {
                cacheLayer.releaseSyncSemaphore();
                syncHandler.removeCallbacks(listOfChangesTask);


                //Record last succesful sync date, wait and retry
                NavSharedPreferencesHelper.putLong("last_sync_date", System.currentTimeMillis());

                // The remote value is read as seconds by Integer.decode, so "300" gives 300000 ms
                // and "0x3C" gives 60000 ms; a null or unparsable value throws and the default
                // stays.
                long timeout = NavRemoteConfigurationController.UDS_TIMEOUT_DEFAULT;
                NavRemoteConfigurationController remoteConfigurationController = NavRemoteConfigurationController.getIstance();
                if (remoteConfigurationController != null) {
                    String value = remoteConfigurationController.getValue(NavRemoteConfigurationController.UDS_TIMEOUT_KEY);
                    try {
                        timeout = TimeUnit.SECONDS.toMillis(Integer.decode(value));
                    } catch (Exception e) {
                        // Unparsable value: keep the default timeout
                        Constants.Companion.isNotStore();
                    }
                }
                syncHandler.postDelayed(listOfChangesTask, timeout);

                // Drops every notification still waiting on callbackHandler, including onEnabled,
                // onDisabled or onSyncProgress posts that have not run, before posting
                // onSyncFinished.
                callbackHandler.removeCallbacksAndMessages(null);
                callbackHandler.post(new Runnable(){
                    @Override
                    public void run() {


                        Iterator<UDSManagerStatusListener> iter = mStatusListeners.iterator();
                        while (iter.hasNext()) {
                            UDSManagerStatusListener next = iter.next();
                            next.onSyncFinished();
                        }

                    }
                });
            }
        }
    }

    // Receiver registered with UdsManager to handle connection changes to pause/resume UDS sync.
    public class UdsConnectionChangeListener implements ConnectionBroadcastReceiver.ConnectionChangeListener {
        @Override
        public final void onDisconnected() {
            setSyncActive(false);
        }

        @Override
        public final void onOnline() {
            setSyncActive(true);
        }

        @Override
        public final void onOffline() {
            setSyncActive(false);
        }
    }

    /**
     * Closes a pass: it stamps the preference date, promotes the date captured by getListOfChanges
     * (cachedSyncDate) to lastSyncDate, and persists the cache. Listeners hear onSyncFinished only
     * if nothing is pending. It does not release the sync semaphore; the response handler's idle
     * check does.
     */
    public static void finishSyncPass(UdsManager udsManager) {
        NavSharedPreferencesHelper.putLong("last_sync_date", System.currentTimeMillis());
        udsManager.cacheLayer.setLastSyncDate(udsManager.cacheLayer.getCachedSyncDate());
        udsManager.saveCache();

        if (udsManager.cacheLayer.getSyncItems().size() == 0
            && udsManager.cacheLayer.size(true) == 0
            && udsManager.cacheLayer.size(false) == 0) {
            udsManager.callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<UDSManagerStatusListener> iter = udsManager.mStatusListeners.iterator();
                    while (iter.hasNext()) {
                        UDSManagerStatusListener next = iter.next();
                        next.onSyncFinished();
                    }
                }
            });
        }
    }

    /**
     * Without a cache layer the entry is discarded; otherwise it is re-added with the flag true,
     * which the log describes as putting it back in front.
     */
    public static void requeueEntry(UdsManager udsManager, CacheEntry object) {
        if (udsManager.cacheLayer == null)
            return;

        udsManager.cacheLayer.add(object, true);
        GRMNLog.Companion.debug(TAG, "Putting back op in front: " + object.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        GRMNLog.Companion.debug(TAG, "onBind ");
        return new Binder();
    }

    @Override public void onCreate() {
        super.onCreate();
        GRMNLog.Companion.info(TAG, "onCreate()");
        long startTime = System.currentTimeMillis();
        // The static reference is published before setup finishes, so readers may see the service
        // while the fields below are still null.
        UdsManager.instance = this;
        // The response looper is started before the cache loads or sync can start, so
        // responseHandler exists before any worker could post to it.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        responseHandler = new UdsResponseHandler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        syncEnabled = false;

        // Loading holds the same class lock as saveCache, so a load never interleaves with a write
        // of the same file.
        File cacheFile = new File(Paths.boatingHdPath, "udsData.ser");
        if (cacheFile.exists()) {
            synchronized (UdsManager.class) {
                cacheLayer = CacheLayerAbstract.loadCacheLayer(cacheFile);
            }
        }

        // A missing file, or a load that yields null, both fall back to an empty blocking cache
        // layer.
        if (cacheLayer == null) {
            GRMNLog.Companion.info(TAG, "Unable to load udsData.ser (might be first start)");
            cacheLayer = new CacheLayerBlocking();
        } else {
            GRMNLog.Companion.debug(TAG, "udsData.ser successfully loaded," + cacheLayer.size(false)
                + " items in queue, " + cacheLayer.size(true) + " in buffer");
        }

        connectionListener = new UdsConnectionChangeListener();
        ((ConnectionManager) BrinotorApplication.getConnectionManager()).addConnectionChangeListener(connectionListener);
        syncHandler = new Handler(Looper.getMainLooper());

        GRMNLog.Companion.verbose(TAG, "UDS init done in " + (System.currentTimeMillis() - startTime) + " ms");

        // On an install start the loaded or new cache gets a last sync date of zero.
        if (BrinotorApplication.startType == BrinotorApplication.StartType.eInstallStart)
            cacheLayer.setLastSyncDate(0);

        AccountManager.getInstance().getClass();
        // When logged out, disable() finds running already false and returns at once, so no
        // onDisabled is posted at startup.
        if (AccountManager.getInstance().isLoggedIn()) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public void onDestroy() {
        GRMNLog.Companion.info(TAG, "onDestroy()");

        ((ConnectionManager) BrinotorApplication.getConnectionManager()).removeConnectionChangeListener(connectionListener);

        // Cancels a delayed enableTask (from code 15 or from a dispatcher with no token) so it
        // cannot call enable() on a destroyed service.
        if (syncHandler != null) {
            syncHandler.removeCallbacks(enableTask);
        }

        try {
            disable();
        } catch (Exception e) {
            GRMNLog.Companion.error(TAG, e, "Exception disabling UDS:" + e);
        }

        try {
            // Gives the interrupted dispatcher up to 5 s to exit, so an entry it puts back on
            // interruption can be in the cache before the final save.
            if (syncThread != null) {
                syncThread.join(5000);
            }
        } catch (InterruptedException e) {
            // proceed with shutdown
        } finally {
            // A NullPointerException while saving is swallowed so that shutdown continues.
            try {
                saveCache();
            } catch (NullPointerException npe) {
            }
        }

        connectionListener = null;
        // Looper.quit discards worker results still queued for responseHandler.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        GRMNLog.Companion.info(TAG, "onDestroy() - exiting");
        UdsManager.instance = null;
        super.onDestroy();
    }

    /**
     * Used both on syncHandler for delayed restarts and on mainHandler after a force sync.
     */
    public final Runnable enableTask = new Runnable() {
        @Override
        public void run() {
            GRMNLog.Companion.verbose(TAG, "enabling UDS now");
            enable();
        }
    };

    /**
     * Checks run in order: active online mode, middleware created, non-empty user token, then the
     * running compareAndSet. Any early return leaves running false and posts no callback.
     */
    public synchronized void enable() {
        GRMNLog.Companion.debug(TAG, "enable");

        if (!Constants.Companion.isActiveOnline())
            return;

        if (!UVMiddleware.isCreated()) {
            GRMNLog.Companion.info(TAG, "User token is null or empty");
            return;
        }

        AccountManager.getInstance().getClass();
        AccountManager.getUserToken();
        AccountManager.getInstance().getClass();
        if (AccountManager.getUserToken().isEmpty()) {
            GRMNLog.Companion.info(TAG, "User token is null or empty");
            return;
        }

        // A concurrent or repeated enable stops here, so only one caller goes on to start the
        // dispatcher.
        if (!running.compareAndSet(false, true)) {
            GRMNLog.Companion.info(TAG, "Wrong isRunning value:" + running);
            return;
        }

        // A dispatcher that is still alive, for example one not yet exited after an interrupt, is
        // reused rather than doubled.
        if (syncThread == null || !syncThread.isAlive()) {

            syncThread = new Thread(new Runnable() {
                @Override public void run() {
                    GRMNLog.Companion.debug(TAG, "Starting MultithreadedCacheDispatcher");
                    GRMNLog.Companion.verbose(TAG, "syncItemList size:" + cacheLayer.getSyncItems().size());

                    // hasToken starts false, so the first refresh always runs; the second runs
                    // only if the first failed while still online.
                    boolean hasToken = false;

                    if (!hasToken) {
                        hasToken = refreshUserToken();
                    }

                    if (!hasToken && Constants.Companion.isActiveOnline())
                        hasToken = refreshUserToken();

                    if (Thread.interrupted()) {
                        GRMNLog.Companion.verbose(TAG, "CacheDispatcherThread interrupted in tokenRetrieve join()");
                        return;
                    }

                    // Without tokens, a retry of enable() is scheduled in 5 s if sync was enabled,
                    // then disable() runs; disable removes only listOfChangesTask, so the retry
                    // stays scheduled.
                    if (!hasToken) {
                        if (syncEnabled) {
                            syncHandler.removeCallbacksAndMessages(null);
                            syncHandler.postDelayed(enableTask, 5000);
                        }
                        disable();
                        return;
                    }

                    // Pool and semaphore are rebuilt on each run, which drops permits still held
                    // by the previous run's unfinished dispatches.
                    executor = Executors.newFixedThreadPool(5, workerThreadFactory);
                    dispatchSemaphore = new Semaphore(5);

                    // If app was closed before finishing current objects in pending buffer
                    // then start working on these first.
                    LinkedList<CacheEntry> tempBuffer = cacheLayer.getQueue(true);
                    // Entries left in the buffer by an earlier run are dispatched first. Each
                    // takes a permit but stays in the buffer until the response handler removes
                    // it.
                    GRMNLog.Companion.debug(TAG, "Dispatching " + tempBuffer.size() + " items from buffer");
                    for (CacheEntry entry : tempBuffer) {
                        try {
                            dispatchSemaphore.acquire();
                        } catch (InterruptedException e) {
                            GRMNLog.Companion.verbose(TAG, "CacheDispatcherThread interrupted in acquire() for tempBuffer");
                            executor.shutdownNow();
                            return;
                        }

                        try {
                            executor.execute(new UdsWorker(entry));
                        } catch (Throwable t) {
                            GRMNLog.logThrowable(TAG, t, "Executor may be shutting down: " + t.toString());
                            return;
                        }
                    }

                    boolean displayed = false;
                    // Main loop: block for the next queued entry, take a permit, move the entry
                    // into the buffer, execute it. Interruption at any blocking step ends the run.
                    while (!Thread.interrupted()) {

                        CacheEntry entry;
                        try {
                            entry = cacheLayer.get(false, true);
                        } catch (InterruptedException e) {
                            GRMNLog.Companion.verbose(TAG, "CacheDispatcherThread interrupted while blocked for take()");
                            executor.shutdownNow();
                            return;
                        }

                        // If the wait for a permit is interrupted, the taken entry goes back into
                        // the cache so it is not lost when the dispatcher stops.
                        try {
                            dispatchSemaphore.acquire();
                        } catch (Throwable t) {
                            GRMNLog.Companion.verbose(TAG, "CacheDispatcherThread interrupted while blocked for acquire()");
                            cacheLayer.add(entry, true);
                            executor.shutdownNow();
                            return;
                        }

                        // Buffering before execute means the response handler's removeFromBuffer
                        // always finds the entry, however fast the worker finishes; a failure here
                        // is ignored.
                        try {
                            cacheLayer.addToBuffer(entry);
                        } catch (Exception e) {
                        }

                        // If the pool is already shut down, the entry stays in the buffer with its
                        // permit taken, and the next run redispatches it from the buffer.
                        try {
                            executor.execute(new UdsWorker(entry));
                        } catch (Throwable t) {
                            GRMNLog.logThrowable(TAG, t, "Executor may be shutting down: " + t.toString());
                            return;
                        }

                        //Report the first dispatched entry
                        if (!displayed) {
                            // Posted once per dispatcher run, after the first entry from the queue
                            // is dispatched; buffer redispatches do not trigger it.
                            callbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Iterator<UDSManagerStatusListener> iter = mStatusListeners.iterator();
                                    while (iter.hasNext()) {
                                        UDSManagerStatusListener next = iter.next();
                                        next.onSyncProgress();
                                    }
                                }
                            });
                            displayed = true;
                        }

                    }

                    // Reached when the interrupt flag is seen between entries; remaining pool work
                    // is cancelled.
                    GRMNLog.Companion.debug(TAG, "MultithreadedCacheDispatcher interrupted");
                    executor.shutdownNow();
                }
            });
            syncThread.start();
        }

        syncEnabled = true;


        // Each syncItem should have a 102 entry in the queue or buffer. Having more items than
        // entries, such as 3 items against 1 entry, replaces the whole cache layer with an empty
        // one.
        final int objCount = cacheLayer.getSyncItems().size();
        final int objInQueue = cacheLayer.size(false) + cacheLayer.size(true);

        // Should not be possible
        if (objCount > objInQueue) {
            GRMNLog.Companion.warning(TAG, "Cache sync state inconsistent");
            cacheLayer = new CacheLayerBlocking();
        }

        // Nothing pending, so free the sync semaphore that a saved earlier pass may still hold;
        // otherwise getListOfChanges below would not run.
        if (objCount == 0 && objInQueue == 0) {
            cacheLayer.releaseSyncSemaphore();
        }

        GRMNLog.Companion.verbose(TAG, "objInSync:" + objCount + ", objInQueue:" + objInQueue);
        // this triggers the GetListOfChanges process.
        getListOfChanges();
        // onEnabled is posted after the pass request whether or not getListOfChanges enqueued
        // anything.
        callbackHandler.post(new Runnable(){
            @Override
            public void run() {
                Iterator<UDSManagerStatusListener> iter = mStatusListeners.iterator();
                while (iter.hasNext()) {
                    UDSManagerStatusListener next = iter.next();
                    next.onEnabled();
                }
            }
        });
    }

    /**
     * Only a true-to-false transition proceeds. It then cancels the scheduled pass, interrupts the
     * dispatcher, shuts the pool down, saves, and posts onDisabled.
     */
    public synchronized void disable() {
        if (!running.compareAndSet(true, false)) {
            GRMNLog.Companion.info(TAG, "Wrong isRunning value:" + running);
            return;
        }

        syncEnabled = false;
        syncHandler.removeCallbacks(listOfChangesTask);
        if (syncThread != null && syncThread.isAlive()) {
            syncThread.interrupt();
        }

        if (executor != null) {
            // shutdownNow interrupts running workers and returns the tasks that had not started.
            // Their entries stay in the buffer for the next run.
            List<Runnable> rl = executor.shutdownNow();
            if (rl != null) {
                GRMNLog.Companion.info(TAG, "Stopping UDS while " + rl.size() + " still running");
            }
        }

        saveCache();

        callbackHandler.post(new Runnable(){
            @Override
            public void run() {
                Iterator<UDSManagerStatusListener> iter = mStatusListeners.iterator();
                while (iter.hasNext()) {
                    UDSManagerStatusListener next = iter.next();
                    next.onDisabled();
                }
            }
        });
    }

    /////////////// BEGIN COMMODITY FUNCTIONS ///////////////

    public synchronized boolean syncItem(int type, String uuid) {
        // Despite its name this deletes the local item: it builds a route, track or plain item for
        // the database id and calls deleteFromDatabase. An unknown UUID (id -1) returns false
        // without touching anything.
        final int dbId = DBUtils.getIdByUuid(getApplicationContext(), uuid);
        if (dbId == -1)
            return false;

        GeoItems item;

        if (type == 2)
            item = new RouteGeoItem(dbId);
        else if (type == 3)
            item = new TrackItem(dbId);
        else
            item = new GeoItems(0,0,dbId);
        if (uuid != null && !uuid.isEmpty())
            item.uuid = uuid;
        return item.deleteFromDatabase(getApplicationContext(), type, true);
    }

    /**
     * The file is deleted even without a cache layer; with one, the stored preference date, both
     * cache dates and the cache contents are reset.
     */
    public void clearCache() {
        new File(Paths.boatingHdPath, "udsData.ser").delete();
        if (cacheLayer != null) {
            NavSharedPreferencesHelper.putLong("last_sync_date", 0L);
            cacheLayer.setLastSyncDate(0.0);
            cacheLayer.setCachedSyncDate(0.0);
            cacheLayer.clear();
        }
    }

    /**
     * Holds the same class lock as the load in onCreate, so concurrent saves from workers,
     * force-sync tasks and lifecycle calls write the file one at a time.
     */
    public void saveCache() {
        synchronized (UdsManager.class) {
            File cacheFile = new File(Paths.boatingHdPath, "udsData.ser");
            CacheLayerAbstract.saveCacheLayer(cacheLayer, cacheFile);
        }
    }

    /////////////// END COMMODITY FUNCTIONS ///////////////

    public synchronized void setSyncActive(boolean active) {
        // While logged out, connection changes neither start nor stop sync.
        AccountManager.getInstance().getClass();
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        if (active)
            enable();
        else
            disable();
    }

    /**
     * Runs on a fresh thread. It resets the cache, disables sync, resubmits every local item of
     * types 0 to 3, then re-enables sync on the main looper.
     */
    public synchronized void startForceSync(){
        GRMNLog.Companion.verbose(TAG, "Called startForceSyncThread()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset last sync date, drop the local UDS cache file and the cache layer,
                // then resubmit every local item
                cacheLayer.setLastSyncDate(0);
                // Removes the persisted copy so the cleared state is not reloaded from an older
                // file.
                File cacheFile = new File(Paths.boatingHdPath, "udsData.ser");
                if (cacheFile.exists())
                    cacheFile.delete();
                cacheLayer.clear();

                synchronized (this) {
                    GRMNLog.Companion.verbose(TAG, "forceSync");

                    // Stops the dispatcher and the periodic pass while items are resubmitted.
                    disable();

                    // Four pool threads and four lists, one task per list, so each type's items
                    // are processed in parallel. The Thread objects passed to execute only supply
                    // run(); the pool thread calls it, and they are never started themselves.
                    ExecutorService executorService = Executors.newFixedThreadPool(4, forceSyncThreadFactory);
                    submitItems(executorService, DBUtils.getItemsByType(getApplicationContext(), 0));
                    submitItems(executorService, DBUtils.getItemsByType(getApplicationContext(), 1));
                    submitItems(executorService, DBUtils.getItemsByType(getApplicationContext(), 2));
                    submitItems(executorService, DBUtils.getItemsByType(getApplicationContext(), 3));

                    executorService.shutdown();
                    try {
                        // A Long.MAX_VALUE nanosecond wait is in effect unbounded, so it waits for
                        // all four lists. The finally block still posts enableTask if the wait is
                        // interrupted.
                        executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                    } catch (InterruptedException e) {
                        GRMNLog.Companion.error(TAG, e,"Exception in forceSync:"+e.toString());
                    } finally {
                        mainHandler.post(enableTask);
                    }
                }
            }

            // A null pool or list is only logged, and an empty list submits nothing.
            private void submitItems(ExecutorService executorService, final ImmutableList<GeoItems> items) {
                if (executorService == null || items == null) {
                    GRMNLog.Companion.warning("buildForceSyncThread()", " ExecutorService or GeoItems list are null");
                } else if (items.size() > 0){
                    Thread worker = new Thread(new Runnable() {
                        public void run() {
                            for (GeoItems item : items) {
                                try {
                                    item.syncModified();
                                } catch (Exception e) {
                                    GRMNLog.Companion.error(TAG, e, "Exception in forceSync:".concat(String.valueOf(e)));
                                }
                            }
                            GRMNLog.Companion.debug("buildForceSyncThread()", " Synchronized Geoitems with UDS");
                            // Each list's task saves the cache once after calling syncModified on
                            // all of its items.
                            saveCache();
                            GRMNLog.Companion.debug("buildForceSyncThread()", " Cache saved");
                        }
                    });

                    executorService.execute(worker);
                }
            }
        }).start();
    }

    /**
     * Posted on syncHandler: now after an op-100 success or a resume, or after the timeout once a
     * pass is idle.
     */
    public final Runnable listOfChangesTask = new Runnable() {
        @Override
        public void run() {
            getListOfChanges();
        }
    };

    /**
     * Starts a pass only when online, enabled and running, and only if the cache layer's sync
     * semaphore is free. The semaphore is released when the pass goes idle, on a resume, or in
     * enable when nothing is pending.
     */
    public void getListOfChanges() {
        if (!Constants.Companion.isActiveOnline() || !syncEnabled || !running.get())
            return;

        GRMNLog.Companion.verbose(TAG, "Try to acquire sync semaphore for getListOfChanges");

        if (!cacheLayer.acquireSyncSemaphore()) {
            return;
        }

        // A new pass drops the UUID list of the previous pass and saves the current last sync date
        // as cachedSyncDate; finishSyncPass later makes that the last sync date.
        cacheLayer.getSyncItems().clear();
        cacheLayer.setCachedSyncDate(cacheLayer.getLastSyncDate());

        CacheEntry entry = new CacheEntry((short) 101, null);
        GRMNLog.Companion.debug(TAG, "getListOfChanges() - Enqueue entry " + entry.getJobUUID());
        cacheLayer.add(entry, false);
    }

    /**
     * Each non-null UUID becomes a 102 entry and is tracked in syncItems only if the add succeeds.
     * For ["a", null, "b"] with both adds succeeding, two UUIDs are added, and the count returned
     * includes earlier ones.
     */
    public int enqueueGetObjects(ArrayList<String> uuids) {
        for (String it : uuids) {
            boolean status = false;
            if (it != null) {
                CacheEntry entry = new CacheEntry((short) 102, it);
                status = cacheLayer.add(entry, false);
            }
            if (status) {
                GRMNLog.Companion.verbose(TAG, "getObject() - Enqueue entry " + it);
                cacheLayer.getSyncItems().add(it);
            } else {
                GRMNLog.Companion.verbose(TAG, "getObject() - Error during enqueue of entry " + it);
            }
        }

        return cacheLayer.getSyncItems().size();
    }

    /**
     * Forces the sync semaphore free and runs a list-of-changes at once; before onCreate creates
     * syncHandler it does nothing.
     */
    public void resumeSync() {
        if (syncHandler != null) {
            cacheLayer.releaseSyncSemaphore();
            syncHandler.removeCallbacks(listOfChangesTask);
            syncHandler.post(listOfChangesTask);

            callbackHandler.post(new Runnable(){
                @Override
                public void run() {
                    Iterator<UDSManagerStatusListener> iter = mStatusListeners.iterator();
                    while (iter.hasNext()) {
                        UDSManagerStatusListener next = iter.next();
                        next.onSyncProgress();
                    }
                }
            });
        }
    }

    /* Generic synchronous get item by uuid */
    public GeoItems getItemByUUID(String uuid) {
        // Takes the same service lock as the synchronized methods; an unknown UUID (id -1) returns
        // null.
        synchronized (this) {
            final int dbId = DBUtils.getIdByUuid(getApplicationContext(), uuid);
            if (dbId != -1) {
                return DBUtils.getItemById(getApplicationContext(), dbId);
            }
        }
        return null;
    }

    /**
     * Resolves the database id from the UUID and saves the item. A failed save is treated as a
     * name conflict: a space is appended to the name and that one retry's result is returned.
     */
    public synchronized boolean commitItem(GeoItems item) {
        item.dbId = DBUtils.getIdByUuid(getApplicationContext(), item.getUuid());
        boolean result = item.saveItemWithFlags(getApplicationContext(), true,false);
        if (result) {
            Cursor cursor = null;
            try {
                if (item instanceof GeoPhoto) {
                    // The thumbnail is "<photoPath>_small.jpg" and its title is the last path
                    // segment, e.g. "/d/p1" gives "p1_small.jpg". It is inserted into MediaStore
                    // only if no image with that title exists; errors are logged and true is still
                    // returned.
                    String path = ((GeoPhoto)item).getPhotoPath().concat("_small.jpg");
                    String title = path.split("/")[path.split("/").length - 1];
                    String[] args = {title};
                    cursor = MediaStore.Images.Media.query(getApplicationContext().getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.TITLE},
                        MediaStore.Images.Media.TITLE + "=?",
                        args,
                        null);
                    if (cursor.getCount() == 0)
                        MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), path, title, null);
                }
            } catch (Exception e) {
                GRMNLog.Companion.error(TAG, e, "Exception during commitItemOnDb");
            } finally {
                if (cursor != null)
                cursor.close();
            }
        } else {
            GRMNLog.Companion.info(TAG, "Name conflict on the item");
            item.setName(item.getName() + ' ');
            return item.saveItemWithFlags(getApplicationContext(), true,false);
        }
        return true;
    }

    /**
     * Returns without enqueueing while clearRequested is false, that is, after a code 16 clear
     * until code 10 or 11 arrives.
     */
    public void syncObject(String uuid, short type, short syncType, double modDate) {
        if (!responseHandler.clearRequested.get())
            return;

        // syncType	: deletion, create...
        // modDate	: modification date
        // uuid 	: object's uuid

        CacheEntry entry = new CacheEntry((short) 100, type, syncType, uuid, modDate);
        String entryDesc = entry.getItemUUID();
        GRMNLog.Companion.verbose(TAG, "syncObject() - Enqueue entry " + entryDesc);
        // Queued as op 100. The UUID is remembered in pastSynchedItems only while logged in, and
        // every call writes the whole cache to disk.
        cacheLayer.add(entry, false);

        AccountManager.getInstance().getClass();
        if (AccountManager.getInstance().isLoggedIn()) {
            cacheLayer.getPastSynchedItems().add(uuid);
        }

        saveCache();
    }

    /**
     * Always copies the account's token into userToken, even when it is empty.
     */
    public boolean refreshUserToken() {
        AccountManager.getInstance().getClass();
        userToken = AccountManager.getUserToken();
        GRMNLog.Companion.debug(TAG, "user_token refreshed");

        // True only if a device token exists and the user token is non-null and non-empty.
        return DeviceToken.getInstance().hasToken() && userToken!=null && !userToken.isEmpty();
    }
}
