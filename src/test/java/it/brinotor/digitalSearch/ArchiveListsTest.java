/*
 * Exercises the archive lists reached from the main menu. Markers and routes are stored with
 * commitOnDb, the list fragment is found in MainMenuHostActivity, and rows are tapped. Each test
 * then reads EngineState to see what the map was asked to show or what the sharing service
 * received. openMarkersList builds the menu host directly, while tapFirstArchiveRow goes through
 * the started map and its menu and hands the menu's result back. openShareFlow sets up a
 * subscriber with consent, two connections and an online state before selecting a row and pressing
 * share. share resets EngineState and the catalogue itself.
 */
package it.brinotor.digitalSearch;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;

/** The archive list of markers (main menu, archive, markers) lists the stored markers; a marker shared from it reaches the sharing service. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveListsTest {


    /** The page the main menu's markers row opens (ArchiveClickListener), in the menu's host. */
    private static MarkersSearch openMarkersList(Application app) throws Exception {
        // The menu opens over a started app (MainMapFragment's menu button): its core managers are made and
        // the start is marked (the host leaves otherwise).
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initStarted = true;
        // createIntent names MarkersSearch as the page to show, with no arguments. The idle that
        // follows lets the host attach the page before it is searched for.
        MainMenuHostActivity host = Robolectric.buildActivity(MainMenuHostActivity.class,
                MainMenuHostActivity.createIntent(app, MarkersSearch.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // May return null when no MarkersSearch is attached; theMarkersRowListsTheStoredMarkers
        // asserts on that.
        return AppStartTest.findFragment(host.getSupportFragmentManager(), MarkersSearch.class);
    }

    @Test
    public void theMarkersRowListsTheStoredMarkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commitOnDb returns whether the write worked, so a failed insert stops the test here
        // instead of showing up later as a wrong row count.
        assertTrue(new GeoIcon(new Point(1000, 2000), 0, "Harbour entrance", "1700000000000").commitOnDb(app));
        assertTrue(new GeoIcon(new Point(3000, 4000), 0, "Fuel dock", "1700000001000").commitOnDb(app));

        MarkersSearch list = openMarkersList(app);
        assertNotNull("the markers list opens", list);
        assertEquals(2, list.quickInfoAdapter.getCount());
        // The names are gathered into a set, so only the count of two and the presence of both
        // names are checked, not the order of the adapter's rows.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((GeoItems) list.quickInfoAdapter.getItem(i)).getName());
        assertTrue(names.contains("Harbour entrance") && names.contains("Fuel dock"));
    }

    /** From the started map: its menu, the archive row of the category, then a tap on the list's first row; the menu's result goes back to the map. */
    private static it.brinotor.MainActivity tapFirstArchiveRow(it.brinotor.settings.MainMenuFragment.ArchiveCategory category) throws Exception {
        // startApp and openMenu come from MainMenuTest, so this path runs through the real map and
        // its menu rather than a host built by hand.
        it.brinotor.MainActivity main = it.brinotor.appmenu.MainMenuTest.startApp();
        MainMenuHostActivity menu = it.brinotor.appmenu.MainMenuTest.openMenu(main);
        // The archive row is found by its view tag, which is the ArchiveCategory value itself, so
        // MARKERS and ROUTES select different rows of the same menu fragment.
        menu.getSupportFragmentManager().findFragmentById(it.brinotor.singleAppMarineLakesHD.R.id.mainMenuHostFrame).requireView()
                .findViewWithTag(category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FavouriteSearch list = AppStartTest.findFragment(menu.getSupportFragmentManager(), FavouriteSearch.class);
        // Waits at most 100 rounds of 20 ms, about two seconds, running the looper each round,
        // until the list has at least one row.
        for (int i = 0; i < 100 && list.quickInfoAdapter.getCount() == 0; i++) {  // the list loads in the background
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 0 is the first listed item. The tap makes the menu host finish with a result,
        // which backToTheMap then asserts on and delivers to the main activity.
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SearchMenuTest.backToTheMap(main, menu);
        return main;
    }

    @Test
    public void aMarkerRowShowsTheMarkerOnTheMap() throws Exception {
        assertTrue(new GeoIcon(new Point(1000, 2000), 0, "Lighthouse rock", "1700000000000").commitOnDb(RuntimeEnvironment.getApplication()));
        tapFirstArchiveRow(it.brinotor.settings.MainMenuFragment.ArchiveCategory.MARKERS);
        // The balloon key in EngineState holds what the map was asked to open a balloon for; here
        // it is the stored marker's name.
        assertEquals("Lighthouse rock", engine.standin.EngineState.get("balloon", null));
        engine.standin.EngineState.reset();
    }

    @Test
    public void aRouteRowShowsTheRouteOnTheMap() throws Exception {
        // The route starts with id -1. The assertion below compares RouteManager.routeId with
        // route.dbId as it stands after commitOnDb.
        it.brinotor.common.RouteGeoItem route = new it.brinotor.common.RouteGeoItem(-1);
        route.routeName = "Bay tour";
        route.isLoop = false;  // from one point to another (the archive lists these)
        route.addWayPoint(new it.brinotor.common.WayPoint(1000, 2000, -1, 1));
        route.addWayPoint(new it.brinotor.common.WayPoint(3000, 4000, -1, 2));
        assertTrue(route.commitOnDb(RuntimeEnvironment.getApplication()));
        tapFirstArchiveRow(it.brinotor.settings.MainMenuFragment.ArchiveCategory.ROUTES);
        assertEquals(route.dbId, it.brinotor.route.RouteManager.routeId);
        // The GPX handed to the engine is checked only for the route's name, not for its
        // waypoints.
        assertTrue(engine.standin.EngineState.get("routeGpx", "").contains("Bay tour"));
        engine.standin.EngineState.reset();
    }

    /** The semantics nodes under a node, itself first. */
    private static java.util.List<androidx.compose.ui.semantics.SemanticsNode> all(androidx.compose.ui.semantics.SemanticsNode node) {
        // Collects nodes depth-first and pre-order: a node is added before the lists of each of
        // its children in turn. For a root with children A and B, where A has child C, the order
        // is root, A, C, B.
        java.util.List<androidx.compose.ui.semantics.SemanticsNode> out = new java.util.ArrayList<>();
        out.add(node);
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) out.addAll(all(child));
        return out;
    }

    /** Taps the top bar's action whose icon is described by the text. */
    @SuppressWarnings("unchecked")
    public static void tapAction(android.view.ViewGroup bar, String description) {
        // The bar's first child is cast to the Compose test root. Its unmerged semantics tree is
        // walked, so an icon's content description stays on its own node instead of being merged
        // into the clickable parent.
        for (androidx.compose.ui.semantics.SemanticsNode node : all(((androidx.compose.ui.platform.ViewRootForTest) bar.getChildAt(0))
                .getSemanticsOwner().getUnmergedRootSemanticsNode())) {
            androidx.compose.ui.semantics.SemanticsConfiguration config = node.getConfig();
            // Only nodes with an onClick action are candidates. Each candidate's own subtree,
            // itself included, is searched for the description, and the first match invokes that
            // candidate's onClick directly.
            if (!config.contains(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())) continue;
            for (androidx.compose.ui.semantics.SemanticsNode inner : all(node)) {
                if (inner.getConfig().contains(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getContentDescription())
                        && inner.getConfig().get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getContentDescription()).contains(description)) {
                    ((kotlin.jvm.functions.Function0<Boolean>) config.get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
                    return;
                }
            }
        }
        // Reached when no clickable node carries the description, so a missing action fails with
        // its text in the message.
        throw new AssertionError("no action " + description);
    }

    /** A subscriber (consent given, online, connections Ann and Bob) opens the share flow of a stored marker from its archive list. */
    private static it.brinotor.sharedata.ShareFlowFragment openShareFlow(GeoIcon marker) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(marker.commitOnDb(app));
        // One ACTIVE MOBILE product in the catalogue makes the user a subscriber for the share
        // flow.
        store.standin.CatalogueStandIn.setCatalogue("[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med',"
                + " coverageAreaUrl: '', subscriptionExpirationDate: '', price: '', regionCode: 'MED', autoRenewSelected: true,"
                + " legacyProduct: false, discontinued: false, productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]");
        engine.standin.EngineState.put("consents", "{shareDataConsent: true}");  // given at sign-in
        // Two CONNECTED entries with ids guid-ann and guid-bob. These ids, in this order, are what
        // the sharing tests expect the service to receive.
        engine.standin.EngineState.put("connections", "[{url_image: '', path_image: '', name: 'Ann', total_connections: 1,"
                + " mutual_connections: 0, status: 'CONNECTED', id: 'guid-ann'}, {url_image: '', path_image: '', name: 'Bob',"
                + " total_connections: 1, mutual_connections: 0, status: 'CONNECTED', id: 'guid-bob'}]");
        it.brinotor.appcommons.Constants.connectionState = it.brinotor.appcommons.ConnectionState.ACTIVE_ONLINE;
        MarkersSearch list = openMarkersList(app);
        MainMenuHostActivity host = (MainMenuHostActivity) list.requireActivity();

        // A long press selects the row; the bar's share button opens the share flow.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, list.listView.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flow is looked up in the host's own fragment manager, so it opens inside the menu
        // host.
        it.brinotor.sharedata.ShareFlowFragment flow = AppStartTest.findFragment(host.getSupportFragmentManager(), it.brinotor.sharedata.ShareFlowFragment.class);
        assertNotNull("the share flow opens", flow);
        return flow;
    }

    /** Taps a share option of the flow (its radio button answers taps through a gesture detector). */
    private static void tapOption(it.brinotor.sharedata.ShareFlowFragment flow, int option) {
        android.view.View button = flow.requireView().findViewById(option);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point inside the button, 50 ms apart and with one shared
        // down time, form a single tap for the gesture detector; a plain performClick would not go
        // through it.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The radio button's checked state confirms the tap was taken as a selection.
        assertTrue(((android.widget.RadioButton) button).isChecked());
    }

    /** Taps the flow's Share action once it is enabled; the subscribers the sharing service keeps for the marker. */
    private static Object share(it.brinotor.sharedata.ShareFlowFragment flow, GeoIcon marker) throws Exception {
        // Ten steps of 20 ms move the looper clock on by 200 ms in total, so the bar's Share
        // action has been enabled before it is tapped.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));  // the bar's action is enabled
        // The Share action lives in the Compose title bar, so it is pressed through tapAction
        // rather than with a view click.
        tapAction(flow.requireView().findViewById(it.brinotor.singleAppMarineLakesHD.R.id.share_flow_title_bar), "Share");
        Object sharedWith = null;
        // The recipients are read from EngineState under sharedWith: followed by the marker's
        // UUID. The loop polls up to 100 times with 20 ms pauses, about two seconds.
        for (int i = 0; i < 100 && sharedWith == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sharedWith = engine.standin.EngineState.get("sharedWith:" + marker.getUuid(), null);
            if (sharedWith == null) Thread.sleep(20);
        }
        // The value is read before this reset, so the cleanup cannot lose it, and each sharing
        // test leaves EngineState and an empty catalogue behind.
        engine.standin.EngineState.reset();
        store.standin.CatalogueStandIn.setCatalogue("[]");
        return sharedWith;
    }

    /** A subscriber shares a marker from its archive list with all their connections: the sharing service gets it for them. */
    @Test
    public void aMarkerSharedWithAllMyConnectionsGoesToTheSharingService() throws Exception {
        GeoIcon marker = new GeoIcon(new Point(1000, 2000), 0, "Harbour entrance", "1700000000000");
        it.brinotor.sharedata.ShareFlowFragment flow = openShareFlow(marker);
        tapOption(flow, it.brinotor.singleAppMarineLakesHD.R.id.all_my_connections);
        // Both connection ids, in the order the connections were listed in EngineState.
        assertEquals(java.util.Arrays.asList("guid-ann", "guid-bob"), share(flow, marker));
    }

    /** Specific connections: Share stays disabled until one is picked; a marker shared with Bob alone reaches Bob only. */
    @Test
    public void aMarkerSharedWithBobAloneReachesBobOnly() throws Exception {
        GeoIcon marker = new GeoIcon(new Point(1000, 2000), 0, "Harbour entrance", "1700000000000");
        it.brinotor.sharedata.ShareFlowFragment flow = openShareFlow(marker);
        tapOption(flow, it.brinotor.singleAppMarineLakesHD.R.id.specific_connections);
        it.brinotor.sharedata.ShareWithFragment page = AppStartTest.findFragment(flow.getChildFragmentManager(), it.brinotor.sharedata.ShareWithFragment.class);
        // Choosing specific connections alone leaves the Share action Disabled until a connection
        // is picked.
        assertEquals(it.brinotor.sharedata.ShareFlowContract.ShareActionState.Disabled.INSTANCE, flow.getViewModel().getCurrentState().getShareActionState());

        androidx.recyclerview.widget.RecyclerView connections = page.requireView().findViewById(it.brinotor.singleAppMarineLakesHD.R.id.recycler_view);
        // One row per stored connection, so row 1 is the second entry, guid-bob.
        assertEquals(2, connections.getChildCount());
        connections.getChildAt(1).performClick();  // Bob's row
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("guid-bob"), share(flow, marker));
    }
}
