/*
 * Checks the coordinator singleton's derived state. userAvailable is computed from overlayShown
 * and routeEditing, and flowStatus decides what isActive and isFlowActive return.
 */
package it.brinotor.tidecorrection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The tide-correction flow waits while a map screen covers the user; the coordinator tells it. */
@RunWith(RobolectricTestRunner.class)
public class TideCorrectionUICoordinatorTest {

    @Test
    public void userIsAvailableOnlyWhileNothingCoversTheMap() {
        TideCorrectionUICoordinator coordinator = TideCorrectionUICoordinator.getInstance();
        // An empty observer keeps userAvailable active, so its derived value is recomputed from
        // its sources; it is removed at the end because the singleton outlives the test.
        Observer<Boolean> keepActive = value -> { };
        coordinator.userAvailable.observeForever(keepActive);
        assertTrue(coordinator.userAvailable.getValue());

        // postValue delivers only when the main looper runs, hence the idle before each check.
        coordinator.overlayShown.postValue(true);
        coordinator.routeEditing.postValue(true);
        ShadowLooper.idleMainLooper();
        assertFalse(coordinator.userAvailable.getValue());

        // One covering screen is enough: with the overlay gone but route editing still on, the
        // user stays unavailable.
        coordinator.overlayShown.postValue(false);
        ShadowLooper.idleMainLooper();
        assertFalse(coordinator.userAvailable.getValue());

        coordinator.routeEditing.postValue(false);
        ShadowLooper.idleMainLooper();
        assertTrue(coordinator.userAvailable.getValue());
        coordinator.userAvailable.removeObserver(keepActive);
    }

    @Test
    public void flowIsActiveWhenStartedAndWaitingWhenPaused() {
        TideCorrectionUICoordinator coordinator = TideCorrectionUICoordinator.getInstance();
        // PAUSED counts as a flow still in progress but not active; STARTED is both; COMPLETED is
        // no longer in progress.
        coordinator.flowStatus.setValue(TideCorrectionUICoordinator.CorrectionFlowStatus.PAUSED);
        assertFalse(coordinator.isActive());
        assertTrue(coordinator.isFlowActive());
        coordinator.flowStatus.setValue(TideCorrectionUICoordinator.CorrectionFlowStatus.STARTED);
        assertTrue(coordinator.isActive());
        coordinator.flowStatus.setValue(TideCorrectionUICoordinator.CorrectionFlowStatus.COMPLETED);
        assertEquals(false, coordinator.isFlowActive());
    }
}
