/*
 * Drives the route feature through the Watcher singleton: route statuses and data are pushed as
 * text in the shape the engine sends, and each push is followed by RouteEditTest.idle before the
 * map fragment's sheet, console or dialogs are read. The editing case checks that the sheet comes
 * and goes with the Editing and Disabled states. The navigating case checks the console text, the
 * dialog a click opens, its settings child dialog, and how they refresh on a later fix.
 */
package it.brinotor.enm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.MainMapFragment;
import it.brinotor.enm.dialogs.GPSToPointDialog;
import it.brinotor.enm.dialogs.GPSToPointSettingsDialog;
import it.brinotor.route.RouteEditTest;
import it.brinotor.route.RouteManager;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;
import uv.models.Route;

/** While a route is edited, the handset's route editing sheet shows its figures; while it is navigated, a tap on the
 * console's end box opens its route data dialog, whose settings choose what the box shows and which follows the fix. */
@RunWith(RobolectricTestRunner.class)
public class RouteDataDialogTest {

    @After
    public void closeRoute() {
        // Runs after every test, passing or failing, because Watcher is one process-wide instance
        // and a route left in Editing or Navigating would carry into the next test.
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Disabled'}");
        RouteEditTest.idle();
    }

    /**
     * Puts the route into Navigating with the given distance to end in metres and a fixed 900 s to
     * end, then sends one GPS fix, idling after each so their UI updates have run before anything
     * is asserted.
     */
    private static void navigate(int distanceToEnd) {
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Navigating', type: 'Enhanced', visible: true,"
                + " navigationData: {targetWPIndex: 1, distanceToWaypoint: 1852, distanceToEnd: " + distanceToEnd + ", timeToEnd: 900}}");
        RouteEditTest.idle();
        Watcher.getInstance().dataChanged("GPS", "{latitude: 44.1, longitude: 9.8, speed: 5.0, bearing: 90}".getBytes());
        RouteEditTest.idle();
    }

    @Test
    public void editingSheetShowsWhileARouteIsEdited() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        RouteManager.enableRouteMode(Route.RoutingType.Enhanced);
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Editing', type: 'Enhanced', visible: true}");
        Watcher.getInstance().dataChanged("ROUTE", ("{name: 'Bay', distance: 1852, waypoints: ["
                + "{coordinate: {lat: 44.10, lon: 9.80}, label: 'A'}, {coordinate: {lat: 44.12, lon: 9.83}, label: 'B'}]}").getBytes());
        RouteEditTest.idle();
        EditRouteBottomsheetFragment sheet = (EditRouteBottomsheetFragment) map.activity.bottomsheetController.getContainer();
        assertTrue(sheet.isResumed());
        // Two waypoints, A and B, are in the route data; the save flag is read from the button
        // model's current UI state, not from a view.
        assertTrue("two waypoints can be saved", sheet.getRouteButtonsModel().getUiState().getValue().getSaveEnable());

        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Disabled'}");
        RouteEditTest.idle();
        // Disabling the route must remove the sheet, leaving the controller with no container.
        assertEquals(null, map.activity.bottomsheetController.getContainer());
    }

    @Test
    public void endBoxDialogChoosesTheConsoleValuesAndFollowsTheFix() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        SettingsData.getInstance().setDistanceUnits(2);
        RouteManager.enableRouteMode(Route.RoutingType.Enhanced); // a new route, as the route menu starts one
        navigate(3704);
        RouteNavigationConsoleView console = map.routeNavigationConsoleView;
        // 3704 m is 2 × 1852 m, so 2.0 nm; timeToEnd 900 s is 15 minutes, shown as 15m, and by
        // default both sit in one box.
        assertEquals("2.0 nm  15m", console.endPointView.getText().toString());

        console.endPointView.performClick();
        RouteEditTest.idle();
        GPSToPointDialog dialog = (GPSToPointDialog) console.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("2.0 nm", dialog.lengthView.getText().toString());
        assertEquals("15m", dialog.timeView.getText().toString());

        dialog.contentView.findViewById(R.id.enmSettingsBtn).performClick();
        RouteEditTest.idle();
        GPSToPointSettingsDialog settings = (GPSToPointSettingsDialog) dialog.childDialog;
        CheckBox time = settings.contentView.findViewById(R.id.radioTime);
        assertTrue(time.isChecked());
        // Unchecking the time box takes effect at once, with no idle and with the settings dialog
        // still open.
        time.performClick();
        assertEquals("the end box keeps only the length", "2.0 nm", console.endPointView.getText().toString());

        navigate(5556);
        // 5556 m is 3 × 1852 m; both dialogs, still open, now read 3.0 nm, so they follow each fix
        // instead of keeping the value they opened with.
        assertEquals("3.0 nm", dialog.lengthView.getText().toString());
        assertEquals("3.0 nm", settings.lengthView.getText().toString());
    }
}
