package it.brinotor.ui.newplottersync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuHost;
import it.brinotor.singleAppMarineLakesHD.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import plotter.standin.PlotterStandIn;

/** The plotter sync page lists the paired plotter and its sync button starts the plotter's sync. */
@RunWith(RobolectricTestRunner.class)
public class PlotterSyncMenuFragmentTest {

    /** A menu host that keeps the result the page hands back. */
    public static class Host extends FragmentActivity implements AppMenuHost {
        int resultCode;
        final AppMenuController controller = new AppMenuController() {
            @Override
            public boolean deliverMainMenuResult(int code, Intent data, boolean keepControllerOpen) {
                resultCode = code;
                return false;
            }
        };

        @Override
        public AppMenuController getAppMenuController() {
            return controller;
        }
    }

    @After
    public void forgetPlotters() {
        PlotterStandIn.reset();
    }

    @Test
    public void pairedPlotterIsListedAndSyncButtonStartsItsSync() throws Exception {
        // What the app's start does before any menu page opens: location and network managers, then the engine.
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initUVMiddleware();
        String plotter = "{\"brand\":\"Acme\",\"model\":\"X1\",\"serialNumber\":7,\"isConnected\":true,\"syncEnabled\":true,"
                + "\"syncPreferences\":{\"archive\":true}}";
        PlotterStandIn.deviceHistory = "[" + plotter + "]";
        PlotterStandIn.connectedDevices = "[" + plotter + "]";
        PlotterStandIn.devicesCombined = "[{\"plotter\":" + plotter + "}]";

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PlotterSyncMenuFragment page = new PlotterSyncMenuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(1, page.devicesAdapter.getGroupCount());
        TextView title = page.devicesAdapter.getGroupView(0, false, null, page.devicesList).findViewById(R.id.nps_menu_row_title);
        assertEquals("Acme X1", title.getText().toString());

        assertTrue(page.syncButton.isEnabled());
        page.syncButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Start", PlotterStandIn.actions.get(PlotterStandIn.actions.size() - 1));
        assertEquals(172, host.resultCode);
    }
}
