package it.brinotor.tidecorrection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.standin.EngineState;
import it.brinotor.nativelib.MapSettings;
import it.brinotor.resources.R;
import it.brinotor.resources.databinding.TideCorrectionLayoutContentBinding;
import it.brinotor.route.RouteEditTest;
import it.brinotor.settings.SettingsData;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator.CorrectionFlowStatus;
import it.brinotor.watcher.Watcher;
import uv.middleware.UVMiddleware;

/** With water-level correction on, the engine's request opens the correction flow over the main map: the user picks
 * coastal or inland waters, then a tide station on the map or a water level; close ends the flow with nothing changed. */
@RunWith(RobolectricTestRunner.class)
public class TideCorrectionFlowTest {

    /** The flow is left aborted, so that no later test starts inside it. */
    @After
    public void abortFlow() {
        TideCorrectionViewModel.INSTANCE.setStatus(CorrectionFlowStatus.ABORTED);
        RouteEditTest.idle();
    }

    /** The engine asks for the flow; the main map shows its first step, the choice of waters. */
    private static TideCorrectionLayoutContentBinding startFlow(View map) {
        SettingsData.getInstance().setWaterLevelCorrection(true);
        Watcher.getInstance().dataChanged("TIDECORRECTION", "{startTideCorrectionFlow: true}".getBytes());
        RouteEditTest.idle();
        TideCorrectionLayoutContentBinding flow = TideCorrectionLayoutContentBinding.bind(map.findViewById(R.id.main_view));
        assertTrue(flow.btnCoastal.isShown());
        assertTrue(flow.btnInland.isShown());
        return flow;
    }

    @Test
    public void coastalWatersAskForTheStationTappedOnTheMapAndConfirmAppliesIt() throws Exception {
        EngineState.reset();
        EngineState.put("tide:tide://station-1", new float[480]);
        EngineState.put("tide:tide://station-2", new float[480]);
        TideCorrectionLayoutContentBinding flow = startFlow(RouteEditTest.openMainMap().getView());

        flow.btnCoastal.performClick();
        RouteEditTest.idle();
        assertTrue(flow.selectTide.isShown());
        assertFalse(flow.btnCoastal.isShown());

        // The user taps the second station on the map; the engine (played here) reports its highlight.
        Watcher.getInstance().dataChanged("HIGHLIGHT", "{url: 'tide://station-2'}".getBytes());
        RouteEditTest.idle();
        assertEquals("tide://station-2", flow.stationName.getText().toString());
        flow.rightButtonWithTimer.performClick();
        RouteEditTest.idle();
        assertEquals("tide://station-2", UVMiddleware.getSelectedTide());
        assertFalse(flow.getRoot().isShown());
        // Sonar-chart writing, held off while the user chose, is on again.
        assertTrue(TideCorrectionViewModel.INSTANCE.lscWritingEnabled);
    }

    @Test
    public void aFlowAskedForWhileAScreenCoversTheMapStartsOnceItCloses() throws Exception {
        EngineState.reset();
        View map = RouteEditTest.openMainMap().getView();
        TideCorrectionUICoordinator coordinator = TideCorrectionUICoordinator.getInstance();
        // The menu is open over the map (as it posts it): the engine's request waits.
        coordinator.menuOpenedState.setValue(true);
        SettingsData.getInstance().setWaterLevelCorrection(true);
        Watcher.getInstance().dataChanged("TIDECORRECTION", "{startTideCorrectionFlow: true}".getBytes());
        RouteEditTest.idle();
        assertEquals(CorrectionFlowStatus.PAUSED, coordinator.flowStatus.getValue());

        coordinator.menuOpenedState.setValue(false);
        RouteEditTest.idle();
        assertEquals(CorrectionFlowStatus.STARTED, coordinator.flowStatus.getValue());
        assertTrue(TideCorrectionLayoutContentBinding.bind(map.findViewById(R.id.main_view)).btnCoastal.isShown());
    }

    @Test
    public void aNearerStationFoundWhileAScreenCoversTheMapCorrectsTheDepthsAtOnce() throws Exception {
        EngineState.reset();
        EngineState.put("tide:tide://station-3", new float[480]);
        RouteEditTest.openMainMap();
        TideCorrectionUICoordinator coordinator = TideCorrectionUICoordinator.getInstance();
        coordinator.menuOpenedState.setValue(true);
        SettingsData.getInstance().setWaterLevelCorrection(true);
        // The engine (played here) reports the nearest station; with the menu open it is taken without asking.
        Watcher.getInstance().dataChanged("TIDECORRECTION", "{nearest: true, urls: ['tide://station-3']}".getBytes());
        RouteEditTest.idle();
        coordinator.menuOpenedState.setValue(false);
        RouteEditTest.idle();
        assertEquals("tide://station-3", UVMiddleware.getSelectedTide());
    }

    @Test
    public void inlandWatersApplyTheWaterLevelCloseAbortsAndNoStationSaysSo() throws Exception {
        EngineState.reset();
        View map = RouteEditTest.openMainMap().getView();
        TideCorrectionLayoutContentBinding flow = startFlow(map);
        flow.btnInland.performClick();
        RouteEditTest.idle();
        assertTrue(flow.waterLevelSB.isShown());
        flow.waterLevelSB.setSeekbarValue(3);
        flow.btnApply.performClick();
        RouteEditTest.idle();
        assertEquals(3, MapSettings.getCurrentSetting().getPoolWaterLevel());
        assertFalse(flow.getRoot().isShown());

        flow = startFlow(map);
        flow.closeBtn.performClick();
        RouteEditTest.idle();
        assertEquals(CorrectionFlowStatus.ABORTED, TideCorrectionUICoordinator.getInstance().flowStatus.getValue());
        assertFalse(flow.getRoot().isShown());

        flow = startFlow(map);
        flow.btnCoastal.performClick();
        RouteEditTest.idle();
        assertTrue(flow.dialogText.isShown());
        assertFalse(flow.selectTide.isShown());
    }

    @Test
    public void aTideListWithNoUrlsSaysThereIsNoStation() throws Exception {
        EngineState.reset();
        TideCorrectionLayoutContentBinding flow = startFlow(RouteEditTest.openMainMap().getView());
        flow.btnCoastal.performClick();
        // The engine (played here) answers the coastal request with a list that has no urls at all.
        Watcher.getInstance().dataChanged("TIDECORRECTION", "{}".getBytes());
        RouteEditTest.idle();
        assertTrue(flow.dialogText.isShown());
    }
}
