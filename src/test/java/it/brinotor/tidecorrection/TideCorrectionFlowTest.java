package it.brinotor.tidecorrection;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.route.RouteEditTest;
import it.brinotor.settings.SettingsData;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStatus;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStep;
import it.brinotor.watcher.Watcher;

/** With water-level correction on, the engine's request starts the correction flow, its station list asks for a choice,
 * and the station the user taps on the map is the one to confirm. */
@RunWith(RobolectricTestRunner.class)
public class TideCorrectionFlowTest {

    /** The flow is left aborted, so that no later test starts inside it. */
    @After
    public void abortFlow() {
        TideCorrectionViewModel.INSTANCE.setStatus(CorrectionFlowStatus.ABORTED);
        RouteEditTest.idle();
    }

    @Test
    public void engineRequestStartsTheFlowAndNearestStationsAskForAChoice() throws Exception {
        RouteEditTest.openMainMap();
        SettingsData.getInstance().setWaterLevelCorrection(true);
        TideCorrectionUICoordinator coordinator = TideCorrectionUICoordinator.getInstance();

        Watcher.getInstance().dataChanged("TIDECORRECTION", "{startTideCorrectionFlow: true}".getBytes());
        RouteEditTest.idle();
        assertEquals(CorrectionFlowStatus.STARTED, coordinator.flowStatus.getValue());
        assertEquals(CorrectionFlowStep.CORRECTION_TYPE, coordinator.flowStep.getValue());

        Watcher.getInstance().dataChanged("TIDECORRECTION",
                "{nearest: true, urls: ['tide://station-1', 'tide://station-2']}".getBytes());
        RouteEditTest.idle();
        assertEquals(CorrectionFlowStep.COASTAL_SELECT_TIDE, coordinator.flowStep.getValue());
        assertEquals(CorrectionFlowStatus.STARTED, coordinator.flowStatus.getValue());

        // The user taps the second station on the map; the engine (played here) knows it and reports its highlight.
        engine.standin.EngineState.put("tide:tide://station-2", new float[480]);
        Watcher.getInstance().dataChanged("HIGHLIGHT", "{url: 'tide://station-2'}".getBytes());
        RouteEditTest.idle();
        assertEquals(CorrectionFlowStep.COASTAL_CONFIRM_TIDE, coordinator.flowStep.getValue());
        assertEquals("tide://station-2", TideCorrectionViewModel.INSTANCE.selectedTide.getUrl());
    }
}
