/*
 * Starts the whole app with PlotterStandIn holding one paired, connected plotter in three JSON
 * forms. It then opens the main menu and taps the connected-devices entry to reach
 * PlotterSyncMenuFragment. The first test checks the page's adapter row, then that the sync button
 * records Start and makes the menu finish with result 172. It also checks that a PLOTTER_SYNC
 * status pushed through the Watcher makes the map's sync button visible and animated. The second
 * test opens the row's settings activity from the Intent the page started, ticks the sonar box and
 * checks the update sent on back.
 */
package it.brinotor.ui.newplottersync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.appmenu.MainMenuTest;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.start.AppStartTest;
import it.brinotor.watcher.Watcher;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import plotter.standin.PlotterStandIn;

/**
 * Plotter sync from the main menu's connected-devices entry: the page lists the paired plotter, its sync button starts
 * the plotter's sync and closes the menu, and the map's sync button shows the sync the plotter reports; the plotter's
 * settings page sends what the user chose to the plotter.
 */
@RunWith(RobolectricTestRunner.class)
public class PlotterSyncMenuFragmentTest {

    @After
    public void forgetPlotters() {
        // PlotterStandIn keeps static fields, so one test's plotters and recorded actions are
        // cleared before the next test.
        PlotterStandIn.reset();
    }

    /** The app's start with one paired plotter, then the main menu's connected-devices entry. */
    private static PlotterSyncMenuFragment openPlotterPage(MainActivity[] main, MainMenuHostActivity[] menu) throws Exception {
        // One JSON object is reused in all three lists, so history, connected devices and the
        // combined list agree on serial number 7, which the settings check later looks for.
        String plotter = "{\"brand\":\"Acme\",\"model\":\"X1\",\"serialNumber\":7,\"isConnected\":true,\"syncEnabled\":true,"
                + "\"syncPreferences\":{\"archive\":true}}";
        // Set before the app starts, so whatever reads these lists during start-up already sees
        // the plotter.
        PlotterStandIn.deviceHistory = "[" + plotter + "]";
        PlotterStandIn.connectedDevices = "[" + plotter + "]";
        PlotterStandIn.devicesCombined = "[{\"plotter\":" + plotter + "}]";
        main[0] = MainMenuTest.startApp();
        menu[0] = MainMenuTest.openMenu(main[0]);
        // findViewWithTag compares tags with equals, so the entry must carry the Integer 1011, not
        // a string.
        menu[0].getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1011).performClick();
        // Runs the posted fragment work so the plotter page exists before it is searched for.
        ShadowLooper.idleMainLooper();
        PlotterSyncMenuFragment page = AppStartTest.findFragment(menu[0].getSupportFragmentManager(), PlotterSyncMenuFragment.class);
        assertNotNull("the entry opens the plotter sync page", page);
        return page;
    }

    @Test
    public void pairedPlotterIsListedAndSyncButtonStartsItsSync() throws Exception {
        // Java has no out parameters, so openPlotterPage hands back both activities through
        // one-element arrays.
        MainActivity[] mainRef = new MainActivity[1];
        MainMenuHostActivity[] menuRef = new MainMenuHostActivity[1];
        PlotterSyncMenuFragment page = openPlotterPage(mainRef, menuRef);
        MainActivity main = mainRef[0];
        MainMenuHostActivity menu = menuRef[0];
        assertEquals(1, page.devicesAdapter.getGroupCount());
        // getGroupView with a null convertView inflates a fresh row, which is read here without
        // being on screen.
        TextView title = page.devicesAdapter.getGroupView(0, false, null, page.devicesList).findViewById(R.id.nps_menu_row_title);
        assertEquals("Acme X1", title.getText().toString());
        assertTrue(page.syncButton.isEnabled());
        page.syncButton.performClick();
        // Idled before the check so that work posted by the click has run when the last action is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Start", PlotterStandIn.actions.get(PlotterStandIn.actions.size() - 1));
        assertTrue("the menu closes over the map", menu.isFinishing());
        assertEquals(172, shadowOf(menu).getResultCode());

        // The plotter (played here) reports the running sync; the map's sync button shows it.
        Watcher.getInstance().statusChanged("PLOTTER_SYNC", "{\"status\":\"InProgress\",\"devices\":[{\"name\":\"Acme X1\","
                + "\"progress\":0.5,\"items\":[{\"type\":\"TransferringArchive\",\"progress\":0.5}]}]}");
        // The map fragment lives in the main activity, not in the menu, so it is found through
        // main's fragment manager.
        MainMapFragment map = AppStartTest.findFragment(main.getSupportFragmentManager(), MainMapFragment.class);
        // The engine's sync events are passed on at most every 600 ms.
        for (int i = 0; i < 100 && map.plotterSyncButtonManager.syncButton.getVisibility() != View.VISIBLE; i++) {
            // Advances the shadow clock 100 ms per pass, so six passes cover the 600 ms gap; up to
            // 100 passes, or 10 s of clock time, before giving up.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked again after the loop, so a timeout fails here on the visibility reached.
        assertEquals(View.VISIBLE, map.plotterSyncButtonManager.syncButton.getVisibility());
        // getAnimation is non-null only while an animation is set on the view, so one must have
        // been started on the base button.
        assertNotNull("the button turns while the sync runs", map.plotterSyncButtonManager.baseButton.getAnimation());
    }

    @Test
    public void aPlottersSettingsAreSentToThePlotter() throws Exception {
        // Fresh arrays are passed because this test needs neither activity afterwards.
        PlotterSyncMenuFragment page = openPlotterPage(new MainActivity[1], new MainMenuHostActivity[1]);
        page.devicesAdapter.getGroupView(0, false, null, page.devicesList).findViewById(R.id.nps_menu_row_setting).performClick();
        // The page launched the settings screen through its activity, so the Intent is taken from
        // that activity's shadow.
        Intent settings = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(PlotterSyncMenuSettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Building the screen with that same Intent gives it whatever extras the page put in.
        PlotterSyncMenuSettingsActivity screen = Robolectric.buildActivity(PlotterSyncMenuSettingsActivity.class, settings).setup().get();
        ((android.widget.CheckBox) screen.findViewById(R.id.nps_setting_sonar_switch)).setChecked(true);
        // Leaving by back is the step the update is expected from; ticking the box alone is not
        // checked for any update.
        screen.onBackPressed();
        // The expected entry is serial number 7 followed by four flags as PlotterStandIn writes
        // them; the message prints all updates when the entry is missing.
        assertTrue(PlotterStandIn.deviceUpdates.toString(), PlotterStandIn.deviceUpdates.contains("7:true,true,true,false"));
    }
}
