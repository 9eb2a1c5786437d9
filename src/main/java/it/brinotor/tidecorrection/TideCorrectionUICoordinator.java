/*
 * Holds one lazily created instance whose LiveData fields the correction flow and the map screens
 * read and post. Seven of the Boolean fields are blockers: userAvailable is recomputed from all of
 * them whenever any one changes, and flowStatus decides whether the flow counts as running or
 * merely waiting.
 */
package it.brinotor.tidecorrection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import uv.models.Consents;

/**
 * Shared state of the tide and water-level correction flow and of the map UI around it. The
 * screens post what they show (overlay, quick info, panel, menu, route editing, SCL page, a shared
 * location); {@link #userAvailable} is true only while none of them is up, so the flow can ask
 * the user without covering anything.
 */
public class TideCorrectionUICoordinator {

    public enum CorrectionFlowStatus {
        STARTED, PAUSED, ABORTED, COMPLETED
    }

    public enum CorrectionFlowStep {
        CORRECTION_TYPE, COASTAL_SELECT_TIDE, COASTAL_CONFIRM_TIDE, NEAREST_TIDE_CHANGED, NO_TIDE
    }

    private static TideCorrectionUICoordinator instance;

    public final MutableLiveData<CorrectionFlowStatus> flowStatus = new MutableLiveData<>();
    public final MutableLiveData<CorrectionFlowStep> flowStep = new MutableLiveData<>();
    /**
     * highlightsLocked and the blockers start false; flowStatus, flowStep, lscWritingChanged,
     * stationsChanged and consents start null until first posted.
     */
    public final MutableLiveData<Boolean> highlightsLocked = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> lscWritingChanged = new MutableLiveData<>();
    public final MutableLiveData<Boolean> stationsChanged = new MutableLiveData<>();

    public final MutableLiveData<Boolean> overlayShown = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> routeEditing = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> quickInfoVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> panelVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> menuOpenedState = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> sclPageOpen = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> locationSharedEvent = new MutableLiveData<>(false);
    /** A balloon (map item info) is shown on the map. */
    public final MutableLiveData<Boolean> balloonVisible = new MutableLiveData<>(false);
    /** The user's data consents, for the screens that follow them (plotter sync). */
    public final MutableLiveData<Consents> consents = new MutableLiveData<>();

    /** True while no screen that the flow must not cover is shown. */
    public final MediatorLiveData<Boolean> userAvailable = new MediatorLiveData<>(true);

    private TideCorrectionUICoordinator() {
        // balloonVisible and consents are not sources, so they never change userAvailable.
        for (LiveData<Boolean> source : blockers()) {
            // MediatorLiveData listens to its sources only while it has an active observer, so
            // without one userAvailable can lag behind the blockers.
            userAvailable.addSource(source, value -> {
                boolean available = isUserAvailable();
                // Observers are told only when the result flips: with overlay and menu both shown,
                // closing the menu leaves it false and sends nothing; hiding the overlay then sets
                // true.
                if (!Boolean.valueOf(available).equals(userAvailable.getValue())) {
                    // setValue must run on the main thread, which is where LiveData delivers these
                    // source changes.
                    userAvailable.setValue(available);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private LiveData<Boolean>[] blockers() {
        // A new array each call; order does not matter, since any true blocker makes the user
        // unavailable.
        return new LiveData[]{overlayShown, routeEditing, quickInfoVisible, panelVisible, menuOpenedState,
                sclPageOpen, locationSharedEvent};
    }

    private boolean isUserAvailable() {
        for (LiveData<Boolean> source : blockers()) {
            // TRUE.equals treats a null value as not blocking.
            if (Boolean.TRUE.equals(source.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Creates the coordinator; the application does it before any screen posts to it. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new TideCorrectionUICoordinator();
        }
    }

    public static synchronized TideCorrectionUICoordinator getInstance() {
        // Creating on first use here means a getInstance before init still works.
        init();
        return instance;
    }

    /** The flow is running (started and not paused). */
    public boolean isActive() {
        return flowStatus.getValue() == CorrectionFlowStatus.STARTED;
    }

    /** The flow is running or waiting for the user to be available. */
    public boolean isFlowActive() {
        // A null status, before the flow is ever started, counts as inactive for both checks, as
        // do ABORTED and COMPLETED.
        CorrectionFlowStatus status = flowStatus.getValue();
        return status == CorrectionFlowStatus.STARTED || status == CorrectionFlowStatus.PAUSED;
    }

    /** The sonar-chart (LSC) writing setting changed: the flow re-reads it. */
    public void notifySonarChartWriting() {
        // postValue lets any thread call this; posts made before the main thread runs are merged
        // into one delivery.
        lscWritingChanged.postValue(true);
    }
}
