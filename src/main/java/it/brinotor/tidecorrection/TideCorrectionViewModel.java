/*
 * Drives the water-level (tide) correction flow from one shared instance. The flow's status and
 * step live in the coordinator's LiveData, and this class moves them in response to Watcher engine
 * messages, coordinator LiveData changes and user actions. initialize and dispose add and remove
 * the listeners and observers, posting to the main looper because LiveData observer registration
 * and removal require the main thread. TIDECORRECTION messages start or pause the flow, or deliver
 * the nearest tide or the station list, and their urls either go to the highlighter at once or are
 * kept in pendingUrls for resetObserver to replay. Entering STARTED snapshots the pool water level
 * and selected tide, ABORTED restores them, confirming hands the selected tide's url to the
 * middleware, and each change made through setStatus or setStep recomputes whether live sonar
 * chart writing is allowed.
 */
package it.brinotor.tidecorrection;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import it.brinotor.BrinotorApplication;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.nativelib.Tide;
import it.brinotor.route.RouteManager;
import it.brinotor.route.interfaces.OnSimpleRouteModeChangedListener;
import it.brinotor.settings.SettingsData;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStatus;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStep;
import it.brinotor.utils.GRMNLog;
import it.brinotor.watcher.Watcher;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.BooleanStateRunnable;
import unnamed.DataClassHashHelpers;

import uv.middleware.UVMiddleware;
import uv.models.SelectHighlight;
import uv.models.Status;
import uv.models.TideCorrection;

public class TideCorrectionViewModel {
    /**
     * The listeners below are fields of this instance, so dispose removes the same references that
     * initialize added.
     */
    public static final TideCorrectionViewModel INSTANCE = new TideCorrectionViewModel();

    private static final String TAG = "it.brinotor.tidecorrection.TideCorrectionViewModel";
    private static final String COORDINATOR_TAG = "it.brinotor.tidecorrection.TideCorrectionUICoordinator";

    public final TideCorrectionUICoordinator uiCoordinator;
    public final Handler mainHandler;
    public final Gson gson;

    /**
     * savedPoolWaterLevel and savedTide are captured on a transition into STARTED and written back
     * on ABORTED, so an abandoned correction leaves the earlier water level and tide in place.
     */
    public int savedPoolWaterLevel;
    public Tide savedTide;
    /**
     * Last tide parsed from a nearest-tide message; confirmSelectedTide adopts it when the step is
     * NEAREST_TIDE_CHANGED.
     */
    public Tide nearestTide;
    public Tide selectedTide;
    /**
     * Set by selectCoastalCorrection so that tideListChanged acts on the next station list only.
     */
    public boolean waitingForTideList;
    /**
     * Flow-side half of the live sonar chart writing decision; updateLscWriting ANDs it with the
     * settings value.
     */
    public boolean lscWritingEnabled;

    /**
     * Reused by every highlight call and set to the current time just before each use, so it is
     * mutated in place rather than created per call.
     */
    public final GregorianCalendar utcCalendar;

    /**
     * Station urls from the last TIDECORRECTION message that was not highlighted at once;
     * resetObserver replays them and setSelectedTide empties them.
     */
    public ArrayList pendingUrls;

    public TideCorrectionViewModel() {
        gson = new Gson();
        utcCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+0"));
        uiCoordinator = TideCorrectionUICoordinator.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Removes everything initialize registered; posted because LiveData.removeObserver must run on
     * the main thread.
     */
    public final void dispose() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                uiCoordinator.userAvailable.removeObserver(nearestModeObserver);
                uiCoordinator.lscWritingChanged.removeObserver(updateLscObserver);
                uiCoordinator.highlightsLocked.removeObserver(resetObserver);
                Watcher.getInstance().removeListener(watcherListener);
                RouteManager.removeRouteModeListener(routeModeListener);
            }
        });
    }

    /**
     * Posted because observeForever asserts the main thread; the flags are reset here so a new
     * session starts with no pending list request and writing allowed.
     */
    public final void initialize() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GRMNLog.Companion.d(TAG, "Creating tide correction viewModel");
                RouteManager.addRouteModeListener(routeModeListener);
                waitingForTideList = false;
                lscWritingEnabled = true;
                Watcher.getInstance().addListener(watcherListener);
                uiCoordinator.userAvailable.observeForever(nearestModeObserver);
                uiCoordinator.lscWritingChanged.observeForever(updateLscObserver);
                uiCoordinator.highlightsLocked.observeForever(resetObserver);
                // restoreSelectedTide posts a further task, so the restore runs after this
                // registration has finished.
                restoreSelectedTide();
            }
        });
    }

    /**
     * Any change to lscWritingChanged, whatever its value, recomputes the writing flag from the
     * current step and status.
     */
    public final Observer updateLscObserver = new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean value) {
            updateLscWriting();
        }
    };

    /**
     * On a highlightsLocked change: with no pending station urls the highlights are reset;
     * otherwise those urls are sent to the highlighter again one second later.
     */
    public final Observer resetObserver = new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean value) {
            if (pendingUrls == null || pendingUrls.isEmpty()) {
                resetHighlights();
            } else {
                if (pendingUrls != null && !pendingUrls.isEmpty()) {
                    // pendingUrls is read when the delayed task runs, so a setSelectedTide in the
                    // meantime leaves an empty array to send.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String[] pendingUrlsArray = new String[pendingUrls.size()];
                            for (int i = 0; i < pendingUrls.size(); i++) {
                                pendingUrlsArray[i] = (String) pendingUrls.get(i);
                            }

                            UVMiddleware.tideCorrectionHighlighter(pendingUrlsArray);
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * When the user becomes available, highlights are reset unless a flow is STARTED, and a PAUSED
     * flow is resumed through startFlowIfPossible, which needs this same flag to be true.
     */
    public final Observer nearestModeObserver = new Observer<Boolean>() {
        @Override
        public final void onChanged(Boolean nearestModeOn) {
            if (nearestModeOn != null && nearestModeOn) {
                if (uiCoordinator.flowStatus.getValue() != CorrectionFlowStatus.STARTED) {
                    resetHighlights();
                }
                if (uiCoordinator.flowStatus.getValue() == CorrectionFlowStatus.PAUSED) {
                    startFlowIfPossible(false);
                }
            }
        }
    };

    public final Watcher.WatcherInterface watcherListener = new Watcher.WatcherInterface() {

        @Override
        public void onDataChanged(Watcher.Modules module, String message) {
            boolean updateHighlights = false;
            switch (module) {
                // Map highlight taps matter only while STARTED; buoys are ignored, and the
                // highlight url is parsed as a Tide, so a malformed one is logged and dropped.
                case HIGHLIGHT:
                    final CorrectionFlowStatus status = uiCoordinator.flowStatus.getValue();
                    if (status != null && status == CorrectionFlowStatus.STARTED) {
                        final SelectHighlight highlight = gson.fromJson(message, SelectHighlight.class);
                        if (!highlight.isBuoy()) {
                            try {
                                final Tide newHighlightedTide = new Tide(highlight.url);
                                handleHighlightedTideClick(TideCorrectionViewModel.this, newHighlightedTide);
                            } catch (InvalidObjectException ex) {
                                GRMNLog.Companion.e(TAG, ex, "Highlighted tide click exception:" + ex.toString());
                            }
                        }
                    }
                    break;
                case TIDECORRECTION:
                    final TideCorrection tideCorrection = gson.fromJson(message, TideCorrection.class);
                    // A start request is ignored while a flow is already active; the step is set
                    // to CORRECTION_TYPE before starting, so the flow begins at the choice of
                    // correction type.
                    if (tideCorrection.startTideCorrectionFlow && !uiCoordinator.isFlowActive()) {
                        GRMNLog.Companion.d(TAG, "Start tide correction flow message received from Watcher, starting tide correction flow if possible");
                        setStep(CorrectionFlowStep.CORRECTION_TYPE);
                        updateHighlights = startFlowIfPossible(false);
                    } else {
                        // Several urls with nearest set: the station list step is shown again, or
                        // the confirmation if a tide is already selected; passing true keeps
                        // startFlowIfPossible from clearing the highlight views.
                        if (tideCorrection.urls != null && tideCorrection.urls.size() > 1 && tideCorrection.nearest) {
                            if (selectedTide == null) {
                                // Interact with the list of tides
                                setStep(CorrectionFlowStep.COASTAL_SELECT_TIDE);
                            } else {
                                // Setting the same tide again changes only pendingUrls, which it
                                // empties.
                                setSelectedTide(selectedTide);
                                setStep(CorrectionFlowStep.COASTAL_CONFIRM_TIDE);
                            }
                            updateHighlights = startFlowIfPossible(true);
                        } else if (tideCorrection.nearest) {
                            onNearestTideChanged(tideCorrection.urls);
                        } else {
                            // Otherwise the urls are a station list, acted on only while coastal
                            // correction is waiting for one.
                            updateHighlights = tideListChanged(tideCorrection.urls);
                        }
                    }
                    // Urls go to the highlighter only when the branch above reports success;
                    // otherwise they are kept for resetObserver. Example: a station list arriving
                    // while waitingForTideList is false returns false, so its urls become
                    // pendingUrls.
                    if (updateHighlights) {
                        if (tideCorrection.urls != null && !tideCorrection.urls.isEmpty()) {
                            final String[] arr = new String[tideCorrection.urls.size()];
                            for (int i = 0; i < tideCorrection.urls.size(); i++) {
                                arr[i] = tideCorrection.urls.get(i);
                            }
                            UVMiddleware.tideCorrectionHighlighter(arr);
                        }
                    } else {
                        if (tideCorrection.urls != null && !tideCorrection.urls.isEmpty()) {
                            pendingUrls = new ArrayList<>(tideCorrection.urls);
                        } else {
                            pendingUrls = new ArrayList();
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStatusChanged(Watcher.Modules module, String message) {
            switch (module) {
                case SONAR:
                    final Status sonarStatus = gson.fromJson(message, Status.class);
                    // Only CONNECTED and DISCONNECTED, in any letter case, trigger a reset; other
                    // sonar statuses are ignored.
                    boolean connected = "CONNECTED".equalsIgnoreCase(sonarStatus.getStatus());
                    boolean disconnected = "DISCONNECTED".equalsIgnoreCase(sonarStatus.getStatus());
                    if (connected || disconnected) {
                        resetHighlights();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clearing the route mode resets highlights, subject to the checks in resetHighlights.
     */
    public final OnSimpleRouteModeChangedListener routeModeListener = new OnSimpleRouteModeChangedListener() {
        @Override
        public final void onModeCleared() {
            resetHighlights();
        }
    };

    public final void setStatus(CorrectionFlowStatus status) {
        GRMNLog.Companion.d(TAG, "Changing status: " + status);
        // Repeating the current status is a no-op, so the snapshot below is taken only on an
        // actual transition into STARTED.
        if (uiCoordinator.flowStatus.getValue() == status) {
            GRMNLog.Companion.d(TAG, "Already in status: " + status);
            return;
        }

        GRMNLog.Companion.d(COORDINATOR_TAG, "Setting status: " + status);
        // LiveData.setValue asserts the main thread, so setStatus has to be called there.
        uiCoordinator.flowStatus.setValue(status);
        // Runs after the new status is stored because updateLscWriting reads it back from the
        // coordinator.
        updateLscWriting();
        switch (status) {
            case STARTED:
                savedPoolWaterLevel = MapSettings.getCurrentSetting().getPoolWaterLevel();
                savedTide = selectedTide;
                break;
            case ABORTED:
                // Restores the values captured at the last transition into STARTED; the restored
                // tide goes through setSelectedTide, which also empties pendingUrls.
                MapSettings.SetPoolWaterLevel(savedPoolWaterLevel);
                setSelectedTide(savedTide);
                resetHighlights();
                break;
            default:
                break;
        }
    }

    public final void setStep(CorrectionFlowStep step) {
        GRMNLog.Companion.d(TAG, "Changing step: " + step);
        // NEAREST_TIDE_CHANGED is set again even when it is already current, so each new nearest
        // tide reaches the step's observers.
        if (uiCoordinator.flowStep.getValue() == step && step != CorrectionFlowStep.NEAREST_TIDE_CHANGED) {
            GRMNLog.Companion.d(TAG, "Already in step: " + step);
            return;
        }
        GRMNLog.Companion.d(COORDINATOR_TAG, "Setting step: " + step);
        uiCoordinator.flowStep.setValue(step);
        updateLscWriting();
    }

    /**
     * Returns true only when the flow ends up STARTED, and the watcher uses this to decide whether
     * to highlight urls now. If the app is not initialized or the correction setting is off, the
     * status becomes ABORTED and false is posted; if the user is not available it becomes PAUSED.
     */
    public final boolean startFlowIfPossible(boolean isWaterLevelCorrection) {
        final boolean conditionsMet = BrinotorApplication.isInitialized() && SettingsData.getInstance().isWaterLevelCorrection();
        if (conditionsMet) {
            Boolean isClean = uiCoordinator.userAvailable.getValue();
            if (isClean != null && isClean) {
                GRMNLog.Companion.d(TAG, "Conditions met, starting tide correction flow");
                GRMNLog.Companion.d(TAG, "Resetting highlighted views");
                // Views are cleared only on a fresh start with nothing pending, so a water-level
                // restart or stored station urls keep their highlights.
                if (!isWaterLevelCorrection && (pendingUrls == null || pendingUrls.isEmpty())) {
                    UVMiddleware.resetHighlightViews();
                }
            } else {
                GRMNLog.Companion.d(TAG, "User busy in another task, pausing tide correction flow");
                setStatus(CorrectionFlowStatus.PAUSED);
                return false;
            }
            setStatus(CorrectionFlowStatus.STARTED);
            return true;
        } else {
            GRMNLog.Companion.d(TAG, "Conditions not met to start tide correction flow, aborting");
            setStatus(CorrectionFlowStatus.ABORTED);
            postStateUpdate(false);
            return false;
        }
    }

    public final void postStateUpdate(boolean state) {
        // Posted to the main looper: an abort sends false and a confirm sends true.
        final BooleanStateRunnable booleanStateCallable = new BooleanStateRunnable(state);
        mainHandler.post(booleanStateCallable);
    }

    /**
     * Acts only while STARTED at COASTAL_SELECT_TIDE, so taps at any other step are ignored. It
     * selects the tapped tide, highlights it with the current UTC time and the true flag, then
     * moves to COASTAL_CONFIRM_TIDE.
     */
    public static void handleHighlightedTideClick(TideCorrectionViewModel model, final Tide newHighlightedTide) {
        final Calendar calendar = model.utcCalendar;
        if (model.uiCoordinator.flowStatus.getValue() != CorrectionFlowStatus.STARTED || model.uiCoordinator.flowStep.getValue() != CorrectionFlowStep.COASTAL_SELECT_TIDE) {
            return;
        }

        GRMNLog.Companion.d(TAG, "onHighlightedTideClicked");

        model.setSelectedTide(newHighlightedTide);
        if (model.selectedTide != null && !TextUtils.isEmpty(model.selectedTide.getUrl())) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            GRMNLog.Companion.d(TAG, "Highlight selected tide");
            UVMiddleware.highlightSelectedTide(model.selectedTide.getUrl(), calendar, true);
        }

        // The step advances even when the tapped tide has no url and nothing was highlighted.
        model.setStep(CorrectionFlowStep.COASTAL_CONFIRM_TIDE);
    }

    /**
     * The step is set before branching because confirmSelectedTide checks for NEAREST_TIDE_CHANGED
     * to adopt nearestTide. With the user available the flow starts so the change can be
     * confirmed; otherwise it is confirmed at once. Any exception, including one from a null or
     * empty list, is logged and leaves nearestTide unchanged.
     */
    private void onNearestTideChanged(List<String> urls) {
        GRMNLog.Companion.d(TAG, "onNearestTideChanged");

        try {
            final String nearestTideJson = urls.get(0);
            nearestTide = new Tide(nearestTideJson);

            final Boolean isNearestTideModeOn = TideCorrectionUICoordinator.getInstance().userAvailable.getValue();
            setStep(CorrectionFlowStep.NEAREST_TIDE_CHANGED);
            if (isNearestTideModeOn != null && isNearestTideModeOn) {
                GRMNLog.Companion.d(TAG, "Starting nearest tide change flow if possible");
                startFlowIfPossible(false);
            } else {
                GRMNLog.Companion.d(TAG, "Automatically confirming nearest tide");
                confirmSelectedTide();
            }
        } catch (Exception ex) {
            DataClassHashHelpers.logErrorWithMessage(ex, new StringBuilder("onNearestTideChanged: error while creating tide: "), TAG, ex);
        }
    }

    private boolean tideListChanged(List<String> urls) {
        boolean askForNotification = false;
        GRMNLog.Companion.d(TAG, "tideListChanged");
        // Only the first list after waitingForTideList is set is acted on, because the flag is
        // cleared below. Returns true only when that list is non-empty; a list without urls has
        // no station.
        if (waitingForTideList) {
            if (urls == null || urls.isEmpty()) {
                setStep(CorrectionFlowStep.NO_TIDE);
            } else {
                setStep(CorrectionFlowStep.COASTAL_SELECT_TIDE);
                askForNotification = true;
            }

            waitingForTideList = false;
        }

        return askForNotification;
    }

    /**
     * Runs on the main looper and is skipped when water-level correction is off; an empty or
     * unparsable stored value leaves the current selection as it is.
     */
    public final void restoreSelectedTide() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GRMNLog.Companion.d(TAG, "Restoring selected tide");

                if (!SettingsData.getInstance().isWaterLevelCorrection()) {
                    GRMNLog.Companion.d(TAG, "Water level correction switch is disabled, aborting selected tide restore");
                    return;
                }

                final String selectedTideJson = UVMiddleware.getSelectedTide();
                if (!TextUtils.isEmpty(selectedTideJson)) {
                    try {
                        final Tide restoredTide = new Tide(selectedTideJson);
                        setSelectedTide(restoredTide);
                    } catch (InvalidObjectException ex) {
                        GRMNLog.Companion.e(TAG, ex, "Exception during selected tide restore");
                    }
                }
            }
        });
    }

    /**
     * Writing is off while STARTED at any step except NEAREST_TIDE_CHANGED, and while PAUSED at
     * CORRECTION_TYPE. The middleware gets that result ANDed with the settings flag. Example:
     * STARTED at COASTAL_SELECT_TIDE gives false, so writing stops even if the settings allow it.
     * COMPLETED gives true, leaving the settings value to decide. While either value is null,
     * nothing is sent.
     */
    public final void updateLscWriting() {
        final CorrectionFlowStep currentStep = uiCoordinator.flowStep.getValue();
        final CorrectionFlowStatus currentStatus = uiCoordinator.flowStatus.getValue();

        if (currentStep != null && currentStatus != null) {
            // && binds tighter than ||, so the expression negates two separate status-and-step
            // cases.
            lscWritingEnabled = !(currentStatus == CorrectionFlowStatus.STARTED && currentStep != CorrectionFlowStep.NEAREST_TIDE_CHANGED || currentStatus == CorrectionFlowStatus.PAUSED && currentStep == CorrectionFlowStep.CORRECTION_TYPE);
            final boolean fromSettings = SettingsData.getInstance().isLscWritingEnabled();
            GRMNLog.Companion.d(TAG, "LscWritingEnabled from settings: " + fromSettings);
            GRMNLog.Companion.d(TAG, "LscWritingEnabled from tide correction flow: " + lscWritingEnabled);
            UVMiddleware.setLiveSonarChartWritingEnabled(lscWritingEnabled && fromSettings);
        }
    }

    /**
     * At the nearest-tide step the nearest tide becomes the selection first. The status becomes
     * COMPLETED and true is posted whether or not a tide was sent.
     */
    public final void confirmSelectedTide() {
        if (uiCoordinator.flowStep.getValue() == CorrectionFlowStep.NEAREST_TIDE_CHANGED) {
            setSelectedTide(nearestTide);
        }

        if (selectedTide != null && !TextUtils.isEmpty(selectedTide.getUrl())) {
            // The posted task reads selectedTide when it runs, after the status change below when
            // this method is called on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final String tideUrl = selectedTide.getUrl();
                    GRMNLog.Companion.d(TAG, "Notifying middleware of selected tide, which is " + tideUrl);
                    UVMiddleware.setTideCorrection(tideUrl);
                    resetHighlights();
                }
            });
        }

        setStatus(CorrectionFlowStatus.COMPLETED);
        postStateUpdate(true);
    }

    /** Coastal waters: the engine is asked for the tide stations, and the list it sends picks the next step. */
    public final void selectCoastalCorrection() {
        // Set before posting so that tideListChanged acts on the station list the engine sends
        // back.
        waitingForTideList = true;
        mainHandler.post(new CoastalCorrectionSelectedRunnable());
    }

    /** Inland waters: the engine is told, and the user sets the water level. */
    public final void selectInlandCorrection() {
        mainHandler.post(new InlandCorrectionSelectedRunnable());
    }

    /**
     * Highlights are never cleared at COASTAL_SELECT_TIDE. When both LiveData values are known,
     * they are cleared only if the user is available and highlights are not locked. When either
     * value is unknown, they are always cleared. Example: step CORRECTION_TYPE with userAvailable
     * true and highlightsLocked false clears them; with highlightsLocked true they stay.
     */
    public final void resetHighlights() {
        final CorrectionFlowStep currentStep = TideCorrectionUICoordinator.getInstance().flowStep.getValue();
        final Boolean isClean = TideCorrectionUICoordinator.getInstance().userAvailable.getValue();
        final Boolean flowCompleted = TideCorrectionUICoordinator.getInstance().highlightsLocked.getValue();

        final boolean canReset;
        if (currentStep == CorrectionFlowStep.COASTAL_SELECT_TIDE) {
            canReset = false;
        } else if (isClean != null && flowCompleted != null) {
            canReset = isClean && !flowCompleted;
        } else {
            canReset = true;
        }

        if (canReset) {
            GRMNLog.Companion.d(TAG, "Resetting highlight views");
            UVMiddleware.resetHighlightViews();

            final boolean isWaterLevelCorrection = SettingsData.getInstance().isWaterLevelCorrection();
            // After clearing, the selected tide is highlighted again with the false flag, but only
            // with the correction setting on, sonar connected and a selected tide that has a url.
            if (isWaterLevelCorrection && UVMiddleware.isSonarConnected() && selectedTide != null && !TextUtils.isEmpty(selectedTide.getUrl())) {
                final Calendar calendar = utcCalendar;
                calendar.setTimeInMillis(System.currentTimeMillis());
                GRMNLog.Companion.d(TAG, "Highlight selected tide");
                UVMiddleware.highlightSelectedTide(selectedTide.getUrl(), calendar, false);
            }
        }
    }

    /**
     * Every selection change empties pendingUrls in place, so neither a later highlightsLocked
     * change nor an already scheduled replay sends the old station urls.
     */
    public final void setSelectedTide(Tide tide) {
        if (pendingUrls != null && !pendingUrls.isEmpty()) {
            pendingUrls.clear();
        }
        selectedTide = tide;
    }
}
