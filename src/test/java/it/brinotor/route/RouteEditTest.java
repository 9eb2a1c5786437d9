/*
 * Drives the app from its launcher to the main map, then plays the route engine by feeding status
 * and data JSON to the Watcher singleton and checks what the map, the details screen and
 * RouteManager's static state make of it. openMainMap, idle and action form the shared path: open
 * the map, drain the main looper after each step so posted work runs, and pick a route-menu action
 * by its command. RouteManager, Watcher, the catalogue and the preferences live for the whole
 * process, so closeRoute resets the route and catalogue after every test so the next one starts
 * from nothing.
 */
package it.brinotor.route;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.brinotor.MainActivity;
import it.brinotor.MainMapFragment;
import it.brinotor.SplashActivity;
import it.brinotor.common.DBUtils;
import it.brinotor.quickInfo.AdvancedRouteDetailsActivity;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.watcher.Watcher;
import it.brinotor.widgets.handset.ActionSheet;
import it.brinotor.menu.MenuCommand;
import store.standin.CatalogueStandIn;
import uv.middleware.UVMiddleware;
import uv.models.Route;

/** A manual route is made from the main map's route button, edited by the engine, saved to the archive and shown in
 * its details; while a route is navigated, its console follows the GPS; an automatic route asks once to check the boat's draft. */
@RunWith(RobolectricTestRunner.class)
public class RouteEditTest {

    /** The app from its launcher to the main map, as a user opens it. */
    public static MainMapFragment openMainMap() throws Exception {
        // Scans the activity's fragments rather than looking one up by tag, so whichever
        // MainMapFragment is attached is found; failing with an AssertionError keeps a missing map
        // from surfacing later as a NullPointerException.
        MainActivity main = AppStartTest.startMainActivity().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMapFragment) return (MainMapFragment) f;
        }
        throw new AssertionError("the main map is not shown");
    }

    public static void idle() {
        // The paused main looper runs posted messages only when told to; this runs everything due
        // now, while delayed messages stay queued until idleFor advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActionSheet.BaseAction action(MainMapFragment map, MenuCommand command) {
        // Matches by command identity, so the menu must already have been filled by a route-button
        // click; the failure message gives the action count to tell an empty menu from a missing
        // entry.
        for (ActionSheet.BaseAction a : map.routeMenu.actions) {
            if (a.command == command) return a;
        }
        throw new AssertionError("the route menu has no " + command + " in " + map.routeMenu.actions.size() + " actions");
    }

    /** The engine closes the route, so that no later test starts with one open (nor subscribed). */
    @After
    public void closeRoute() {
        // Empties the catalogue first so the subscription set by the automatic-route test cannot
        // carry over, then the Disabled status ends any open route, and idle lets its posted
        // handling run before the next test.
        CatalogueStandIn.setCatalogue("[]");
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Disabled'}");
        idle();
    }

    @Test
    public void manualRouteIsCreatedEditedAndSaved() throws Exception {
        MainMapFragment map = openMainMap();
        View routeButton = map.getView().findViewById(R.id.routeButton);
        routeButton.performClick();
        idle();
        assertTrue("the route menu opens", map.routeMenu.actionSheet.isShowing());
        // Calls the sheet's listener directly with the action instead of tapping a row, so the
        // test depends only on the listener and the action list.
        map.routeMenu.actionSheet.listener.onActionClick(action(map, MenuCommand.MANUAL_ROUTE));
        idle();
        assertTrue(RouteManager.routeCreating);
        // Pins that a manual route is asked of the engine with the Enhanced routing type.
        assertEquals(Route.RoutingType.Enhanced.getValue(), UVMiddleware.getRoutingType());

        // The engine (played here) edits the route the user taps on the map and reports it.
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Editing', type: 'Enhanced', visible: true}");
        // Route data arrives as bytes, as an engine message does; two waypoints flagged begin and
        // end and one 1852 m leg make the two-waypoint route asserted below.
        Watcher.getInstance().dataChanged("ROUTE", ("{name: 'Bay', distance: 1852, waypoints: ["
                + "{coordinate: {lat: 44.10, lon: 9.80}, label: '0', name: 'Start', begin: true},"
                + "{coordinate: {lat: 44.12, lon: 9.83}, label: '1', name: 'End', end: true}],"
                + " legs: [{bearing: 45, eta: 600, distance: 1852}]}").getBytes());
        idle();
        assertTrue(RouteManager.routeStatus.isEditing());
        assertEquals(2, RouteManager.route.waypoints.size());
        // The Editing state and the route data together must bring up the edit header over the
        // map.
        assertEquals(View.VISIBLE, map.editRouteController.headerView.getVisibility());

        // Gives UVMiddleware a uuid and a GPX text for the route before the save is asked for; the
        // GPX waypoint names match the route data's Start and End, which the details screen is
        // expected to show later.
        UVMiddleware.setRouteUuid("route-1");
        UVMiddleware.setRouteGpx("<?xml version=\"1.0\"?><gpx version=\"1.1\"><rte><name>Bay</name>"
                + "<rtept lat=\"44.10\" lon=\"9.80\"><name>Start</name></rtept>"
                + "<rtept lat=\"44.12\" lon=\"9.83\"><name>End</name></rtept></rte></gpx>", false);
        // Advances the looper clock by two seconds so work the edit posted with a delay runs
        // before the menu is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        routeButton.performClick();
        idle();
        map.routeMenu.actionSheet.listener.onActionClick(action(map, MenuCommand.SAVE_ROUTE));
        // The save completes asynchronously, so this polls up to 100 times, 50 ms apart (about 5
        // s), idling each time, until the count leaves zero; on timeout it falls through to the
        // assertion and its message.
        for (int i = 0; i < 100 && DBUtils.countItems(map.getActivity(), 2) == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("the route is in the archive", 1, DBUtils.countItems(map.getActivity(), 2));

        // Its details, as its quick info opens them: a cell for each waypoint.
        Intent details = new Intent(map.getActivity(), AdvancedRouteDetailsActivity.class)
                .putExtra("dbId", RouteManager.routeId).putExtra("activeleg", -1);
        // Built directly from the intent the quick info would send, carrying the database id the
        // save left in RouteManager.routeId.
        AdvancedRouteDetailsActivity screen = Robolectric.buildActivity(AdvancedRouteDetailsActivity.class, details).setup().get();
        idle();
        List<String> texts = new ArrayList<>();
        // The waypoint list's first child is a Compose view root; its unmerged semantics tree is
        // walked so every single text in each cell is collected, not just the merged text of a
        // clickable cell.
        collectTexts(((ViewRootForTest) screen.detailsFragment.routeDetailsView.waypointList.getChildAt(0))
                .getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        // The collected list is the failure message, so a mismatch shows what was actually
        // rendered.
        assertTrue(texts.toString(), texts.contains("Start") && texts.contains("End"));
        // Its header (common.header): the stored route's name and kind.
        it.brinotor.resources.databinding.HeaderDataFragmentBinding header = screen.detailsFragment.headerDataFragment.binding;
        // The header fills asynchronously; this polls up to 50 times, 20 ms apart (about 1 s),
        // until the title has any text.
        for (int i = 0; i < 50 && header.title.getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Bay", header.title.getText().toString());
        assertEquals(screen.getString(R.string.route), header.subTitle.getText().toString());
    }

    private static void collectTexts(SemanticsNode node, List<String> texts) {
        // A node's Text entry is a list of AnnotatedString; a node without it adds nothing, but
        // its children are still visited, depth first.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) texts.add(text.getText());
        }
        for (SemanticsNode child : node.getChildren()) collectTexts(child, texts);
    }

    @Test
    public void autoRouteAsksToCheckTheBoatDraftUntilKept() throws Exception {
        // Automatic routes are for subscribers: the store (played here) has an active one.
        CatalogueStandIn.setCatalogue("[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med',"
                + " regionCode: 'MED', productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]");
        MainMapFragment map = openMainMap();
        map.getView().findViewById(R.id.routeButton).performClick();
        idle();
        map.routeMenu.actionSheet.listener.onActionClick(action(map, MenuCommand.AUTOMATIC_ROUTE));
        // The engine (played here) starts editing the automatic route, which keeps to water deeper than the boat's draft.
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Editing', type: 'Auto', visible: true}");
        idle();
        SimpleAlertDialog alert = null;
        // Keeps the last SimpleAlertDialog among every dialog shown so far, so an earlier
        // unrelated dialog cannot hide it.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SimpleAlertDialog) alert = (SimpleAlertDialog) d;
        }
        assertTrue("the draft alert shows: " + ShadowDialog.getShownDialogs(), alert != null && alert.isShowing());
        // Compared with the resource string, not literal text, so the check does not depend on the
        // wording.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_autoroute_boat_settings_ngsr), alert.message);

        // The left button dismisses the alert and must set route_change_draft_message_shown, the
        // flag read back below that keeps the alert from asking again.
        alert.leftButtonListener.onLeftButtonClick(alert);
        idle();
        assertFalse(alert.isShowing());
        assertTrue(NavSharedPreferencesHelper.getBoolean("route_change_draft_message_shown", false));
    }

    @Test
    public void navigationConsoleFollowsEachFixWhileNavigating() throws Exception {
        MainMapFragment map = openMainMap();
        // Set before the status arrives so the console formats the fix in knots and nautical
        // miles.
        it.brinotor.settings.SettingsData.getInstance().setDistanceUnits(2); // nautical: speeds in knots
        // The engine (played here) navigates a route and passes on the boat's GPS fix (5 m/s).
        Watcher.getInstance().statusChanged("ROUTE", "{state: 'Navigating', type: 'Enhanced', visible: true,"
                + " navigationData: {targetWPIndex: 1, distanceToWaypoint: 1852, distanceToEnd: 3704, timeToEnd: 900}}");
        Watcher.getInstance().dataChanged("GPS", "{latitude: 44.1, longitude: 9.8, speed: 5.0, bearing: 90}".getBytes());
        idle();
        assertTrue(RouteManager.routeStatus.isNavigating());
        // targetWPIndex 1 appears as the waypoint label "1".
        assertEquals("1", map.routeNavigationConsoleView.wayPointView.getText().toString());
        // 5 m/s is 5 × 3600 / 1852 ≈ 9.72 knots, shown to one decimal as 9.7.
        assertEquals("9.7", map.routeNavigationConsoleView.velocityView.getText().toString());
        // distanceToEnd 3704 m over 1852 m per nautical mile gives 2.0 nm and timeToEnd 900 s
        // gives 15 minutes, joined by two spaces.
        assertEquals("2.0 nm  15m", map.routeNavigationConsoleView.endPointView.getText().toString());
    }
}
