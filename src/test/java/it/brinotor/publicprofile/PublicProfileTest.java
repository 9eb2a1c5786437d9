/*
 * Drives another user's profile screens inside the main menu host activity under Robolectric,
 * after seeding EngineState with JSON answers keyed by request, such as "publicProfile:guid-ann",
 * which the screens read as they load. The helpers that open a profile, Ann's connections page or
 * the shared-with-me page each initialise the application and mark it started before building the
 * host. The await helper and the inline loops idle the main looper and poll until fragments exist
 * and views have bound, since pages appear only after the engine's answer is handled. The @After
 * method resets EngineState and the catalogue, so one test's data does not reach the next.
 */
package it.brinotor.publicprofile;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import engine.standin.EngineState;
import it.brinotor.BrinotorApplication;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.sharedata.SharedFromAdapter;
import it.brinotor.sharelivelocation.SessionErrorCode;
import it.brinotor.sharelivelocation.ShareLiveLocationButtonFragment;
import it.brinotor.sharedata.SharedFromContract;
import it.brinotor.sharedata.SharedFromFragment;
import it.brinotor.singleAppMarineLakesHD.R;

/**
 * Another user's public profile, opened from the connections page: what the engine fetched for them, the items they
 * share with me, the abuse report, and sharing my live location with them.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicProfileTest {


    /** The profile of guid-ann as MarineConnectionFragment opens a connection's profile in the menu. */
    private static MainMenuHostActivity openProfile(boolean sharedTab) throws Exception {
        // The key joins the request with the user's guid; the boat name and the two activities
        // here are what the info-page test reads back.
        EngineState.put("publicProfile:guid-ann", "{\"status\":\"FRIEND\",\"guid\":\"guid-ann\",\"name\":\"Ann\","
                + "\"picturePath\":\"\",\"boatName\":\"Blue Moon\",\"boatType\":\"Sailboat\",\"boatThumbPath\":\"\","
                + "\"boatFullPath\":\"\",\"activities\":[\"Sailing\",\"Fishing\"],\"totalConnections\":3,\"connections\":[]}");
        BrinotorApplication.initBrinotor();  // the app has started: the menu opens over the map
        BrinotorApplication.initStarted = true;
        // The intent names the fragment class to host and carries newInstance's arguments;
        // sharedTab makes the profile open on its shared tab instead of its info page.
        return Robolectric.buildActivity(MainMenuHostActivity.class, MainMenuHostActivity.createIntent(RuntimeEnvironment.getApplication(),
                PublicProfileFragment.class, PublicProfileFragment.Companion.newInstance("guid-ann", sharedTab))).setup().get();
    }

    @After
    public void forgetEngine() {
        // Runs after every test, so engine answers and the catalogue set by one test are gone
        // before the next begins.
        EngineState.reset();
        store.standin.CatalogueStandIn.setCatalogue("[]");
    }

    @Test
    public void theProfileShowsTheFetchedBoatAndActivities() throws Exception {
        MainMenuHostActivity host = openProfile(false);
        PublicProfileInfoFragment info = null;
        // Up to 50 idle passes, stopping as soon as the info fragment is found, because the
        // profile adds its pages only after the engine answer is handled.
        for (int i = 0; i < 50 && info == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = AppStartTest.findFragment(host.getSupportFragmentManager(), PublicProfileInfoFragment.class);
        }
        assertNotNull("the profile opens on its info page", info);
        // One more idle lets the fragment that was just found bind the fetched profile to its
        // views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Blue Moon", ((TextView) info.requireView().findViewById(R.id.boat_name_text_view)).getText().toString());
        // The activities array ["Sailing", "Fishing"] is shown joined with ", ".
        assertEquals("Sailing, Fishing", ((TextView) info.requireView().findViewById(R.id.activities_text_view)).getText().toString());
    }

    @Test
    public void reportingTheUserOpensTheSignedInReportFormForThem() {
        Application app = RuntimeEnvironment.getApplication();
        EngineState.put("sso_jwt", "jwt-1");  // signed in: sign-in itself is a stand-in
        // As the profile's "report abuse" menu item opens it.
        Intent open = new Intent(app, ReportAbuseDialogActivity.class).putExtra("GUID", "guid-ann");
        // The GUID extra names the reported user; the form receives it below as the
        // reportedCustomerId header.
        ReportAbuseDialogActivity screen = Robolectric.buildActivity(ReportAbuseDialogActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView form = screen.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(form);
        // The URL doubles as the failure message; only the path and the locale query key are
        // checked, not the host or the locale's value.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("/embed/reportAbuse?locale="));
        assertEquals("Bearer jwt-1", page.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("guid-ann", page.getLastAdditionalHttpHeaders().get("reportedCustomerId"));

        // The form can't be reached: the result page takes its place.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page.getLastLoadedUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return page.getLastAdditionalHttpHeaders(); }
        };
        // The error is delivered by calling the client's callback directly with a host-lookup
        // failure, as the web view would report it.
        form.getWebViewClient().onReceivedError(form, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host not found"; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the result page is found by its fragment tag in the activity's own
        // fragment manager.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("report_abuse_result"));
    }

    /** The user closes the report form while it still loads: its ten-second wait for the page ends quietly. */
    @Test
    public void closingTheReportFormWhileItLoadsLeavesNothingToCrash() throws Exception {
        EngineState.put("sso_jwt", "jwt-1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReportAbuseDialogActivity.class).putExtra("GUID", "guid-ann");
        // Keeping the controller lets the test take the activity through pause, stop and destroy
        // below.
        ActivityController<ReportAbuseDialogActivity> screen = Robolectric.buildActivity(ReportAbuseDialogActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView form = screen.get().findViewById(R.id.web_view);
        form.getWebViewClient().onPageStarted(form, shadowOf(form).getLastLoadedUrl(), null);  // as the web view reports it

        // Back, then the full teardown: the wait that onPageStarted began is still pending when
        // the activity is destroyed.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions uncaught on this thread are collected instead of ending the run, so the
        // assertion can list them; the previous handler is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // 24 sleeps of 500 ms are twelve seconds of real time, past the form's ten-second
            // wait, and each is followed by an idle so that anything the wait posts to the main
            // looper runs.
            for (int i = 0; i < 24; i++) {  // past the ten seconds
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // The list of what was thrown is the failure message, so a failing run shows it.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void theSharedTabListsWhatTheUserSharesWithMe() throws Exception {
        // One Marker and one Track item for Ann; the assertions below expect them in this order.
        EngineState.put("sharedFrom:guid-ann", "{\"guid\":\"guid-ann\",\"profileName\":\"Ann\",\"uiStatus\":\"NoError\","
                + "\"selectionEnabled\":true,\"showSelectionOptions\":false,\"stopSharingVisible\":true,\"items\":["
                + "{\"id\":\"M-1\",\"title\":\"Anchorage\",\"type\":\"Marker\"},{\"id\":\"T-1\",\"title\":\"Morning sail\",\"type\":\"Track\"}]}");
        MainMenuHostActivity host = openProfile(true);
        SharedFromAdapter list = null;
        // Polls up to 100 times, 20 ms apart, until the adapter holds both items; early on the
        // fragment or its view may not exist yet, which the null checks allow for.
        for (int i = 0; i < 100 && (list == null || list.getItems().size() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SharedFromFragment shared = AppStartTest.findFragment(host.getSupportFragmentManager(), SharedFromFragment.class);
            if (shared != null && shared.getView() != null)
                list = (SharedFromAdapter) ((RecyclerView) shared.requireView().findViewById(R.id.recyclerview)).getAdapter();
            Thread.sleep(20);
        }
        assertNotNull("the profile opens on the shared tab", list);
        assertEquals(2, list.getItems().size());
        assertEquals("Anchorage", list.getItems().get(0).getTitle());
        // The item's "Track" type string arrives as the ItemType.Track constant.
        assertEquals(SharedFromContract.ItemType.Track, list.getItems().get(1).getType());
    }

    /** Runs the main looper until [found] gives a value (the engine answers and the views bind on it). */
    private static <T> T await(java.util.function.Supplier<T> found) throws InterruptedException {
        // Sleeps 20 ms only after a null result, for at most 100 passes; if nothing turns up it
        // returns null, and callers' assertNotNull then fails with its message.
        T value = null;
        for (int i = 0; i < 100 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = found.get();
            if (value == null) Thread.sleep(20);
        }
        return value;
    }

    /** Ann's connections page, as her profile opens it in the menu; the engine lists Bob, in the given status, as her one connection. */
    private static MainMenuHostActivity openConnectionsOfAnn(String bobsStatus) throws Exception {
        // bobsStatus goes into the JSON as it is, so each test picks how Bob's row shows, e.g.
        // "CONNECTED" or "CONNECT".
        EngineState.put("profileConnections:guid-ann", "[{\"url_image\":\"\",\"path_image\":\"\",\"name\":\"Bob\","
                + "\"total_connections\":4,\"mutual_connections\":1,\"status\":\"" + bobsStatus + "\",\"id\":\"guid-bob\"}]");
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initStarted = true;
        // The container fragment receives Ann's guid and name as its arguments under these keys.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("guid", "guid-ann");
        args.putString("name", "Ann");
        return Robolectric.buildActivity(MainMenuHostActivity.class, MainMenuHostActivity.createIntent(
                RuntimeEnvironment.getApplication(), PublicProfileConnectionsContainerFragment.class, args)).setup().get();
    }

    /** The page's list once it shows Bob's one row, else null. */
    private static RecyclerView bobsRow(MainMenuHostActivity host) {
        PublicProfileConnectionsFragment page = AppStartTest.findFragment(host.getSupportFragmentManager(), PublicProfileConnectionsFragment.class);
        RecyclerView rows = page == null || page.getView() == null ? null : page.requireView().findViewById(R.id.recyclerview);
        // Returns the list only once exactly one row has been laid out, so await keeps polling
        // while the list is still empty.
        return rows != null && rows.getChildCount() == 1 ? rows : null;
    }

    @Test
    public void aProfilesConnectionsListOpensTheTappedConnectionsProfile() throws Exception {
        MainMenuHostActivity host = openConnectionsOfAnn("CONNECTED");
        RecyclerView list = await(() -> bobsRow(host));
        assertNotNull("the list shows Ann's one connection", list);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Tapping the row opens a new PublicProfileFragment for the tapped connection inside the
        // same host.
        list.getChildAt(0).performClick();
        PublicProfileFragment profile = await(() -> AppStartTest.findFragment(host.getSupportFragmentManager(), PublicProfileFragment.class));
        assertNotNull("a tap opens the connection's profile", profile);
        // The opened profile's "guid" argument is Bob's id from the engine's connection list.
        assertEquals("guid-bob", profile.requireArguments().getString("guid"));
    }

    @Test
    public void theItemsSharedWithMeAreListed() throws Exception {
        MainMenuHostActivity host = openSharedWithMeMenu();
        // Polls until the adapter holds exactly the one item that openSharedWithMeMenu seeds.
        SharedFromAdapter list = await(() -> {
            SharedFromFragment shared = AppStartTest.findFragment(host.getSupportFragmentManager(), SharedFromFragment.class);
            SharedFromAdapter rows = shared == null || shared.getView() == null ? null
                    : (SharedFromAdapter) ((RecyclerView) shared.requireView().findViewById(R.id.recyclerview)).getAdapter();
            return rows != null && rows.getItems().size() == 1 ? rows : null;
        });
        assertNotNull("the menu page lists what connections share with me", list);
        assertEquals("Bay tour", list.getItems().get(0).getTitle());
    }

    /** A shared route tapped while another route is active asks to switch; "no" leaves the active route's waypoint. */
    @Test
    public void answeringNoToSwitchingRoutesKeepsTheActiveRoutesWaypoint() throws Exception {
        // The saved route carries uuid R-1, the id of the shared item that openSharedWithMeMenu
        // lists, and one waypoint.
        it.brinotor.common.RouteGeoItem route = new it.brinotor.common.RouteGeoItem(-1);
        route.routeName = "Bay tour";
        route.uuid = "R-1";
        route.addWayPoint(new it.brinotor.common.WayPoint(1000, 2000, -1, 1));
        // The save must succeed, because route.dbId is used below to choose a different active
        // route.
        assertTrue(route.commitOnDb(RuntimeEnvironment.getApplication()));
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", 0);
        // commit() writes at once, so "2" is already stored before the menu opens; the last
        // assertion checks that it is unchanged.
        prefs.edit().putString("current_wp", "2").commit();
        it.brinotor.route.RouteManager.routeStatus.state = uv.models.RouteStatus.State.Enabled;
        // One more than the saved route's id, so the active route is not "Bay tour" and tapping
        // the shared route has to ask about switching.
        it.brinotor.route.RouteManager.routeId = route.dbId + 1;
        // The finally block restores RouteManager's static state, so the enabled route does not
        // carry into other tests.
        try {
            MainMenuHostActivity host = openSharedWithMeMenu();
            RecyclerView rows = await(() -> {
                SharedFromFragment shared = AppStartTest.findFragment(host.getSupportFragmentManager(), SharedFromFragment.class);
                RecyclerView list = shared == null || shared.getView() == null ? null : shared.requireView().findViewById(R.id.recyclerview);
                return list != null && list.getChildCount() == 1 ? list : null;
            });
            assertNotNull(rows);
            rows.getChildAt(0).performClick();
            // Polls for the dialog: any latest dialog that is not an AlertDialog counts as not
            // shown yet.
            androidx.appcompat.app.AlertDialog ask = await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    ? (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog() : null);
            assertNotNull("switching away from the active route is asked", ask);
            // The negative button is the "no" answer.
            ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The waypoint preference still reads "2", so declining left the active route in
            // place.
            assertEquals("2", prefs.getString("current_wp", null));
        } finally {
            it.brinotor.route.RouteManager.routeStatus = new uv.models.RouteStatus();
            it.brinotor.route.RouteManager.routeId = -1;
        }
    }

    /** The menu page of what connections share with me, the engine listing one route, "Bay tour". */
    private static MainMenuHostActivity openSharedWithMeMenu() throws Exception {
        // One ManualRoute item, id R-1 and titled "Bay tour", which the route-switch test matches
        // to its saved route.
        EngineState.put("sharedFrom:", "{\"guid\":\"\",\"profileName\":\"\",\"uiStatus\":\"NoError\",\"selectionEnabled\":true,"
                + "\"showSelectionOptions\":false,\"stopSharingVisible\":false,\"items\":[{\"id\":\"R-1\",\"title\":\"Bay tour\",\"type\":\"ManualRoute\"}]}");
        BrinotorApplication.initBrinotor();
        BrinotorApplication.initStarted = true;
        return Robolectric.buildActivity(MainMenuHostActivity.class, MainMenuHostActivity.createIntent(
                RuntimeEnvironment.getApplication(), it.brinotor.sharedata.SharedFromAppMenuFragment.class, null)).setup().get();
    }

    /** The profile's live-location button, once shown; its answers are kept: null for success, else the error. */
    private static ShareLiveLocationButtonFragment liveLocationButton(MainMenuHostActivity host, java.util.List<SessionErrorCode> answers) throws Exception {
        // The button fragment sits inside the profile page and is used only once it has a view.
        ShareLiveLocationButtonFragment button = await(() -> {
            ShareLiveLocationButtonFragment f = AppStartTest.findFragment(host.getSupportFragmentManager(), ShareLiveLocationButtonFragment.class);
            return f != null && f.getView() != null ? f : null;
        });
        assertNotNull("a connection's profile offers to share my live location", button);
        // The listener records each answer in order, null for success and the code for an error,
        // so tap can read the one answer its click produced.
        button.setListener(new ShareLiveLocationButtonFragment.ShareLiveLocationButtonListener() {
            @Override public void onSuccess() { answers.add(null); }
            @Override public void onError(SessionErrorCode code) { answers.add(code); }
        });
        return button;
    }

    /** Taps the button and waits for its answer. */
    private static SessionErrorCode tap(ShareLiveLocationButtonFragment button, java.util.List<SessionErrorCode> answers) throws Exception {
        // The count before the click is the index of this tap's answer, even when earlier answers
        // are already in the list.
        int before = answers.size();
        button.requireView().findViewById(R.id.shareLocationButton).performClick();
        // Boolean.TRUE is only a non-null signal that ends await once a new answer has arrived.
        await(() -> answers.size() > before ? Boolean.TRUE : null);
        // Exactly one answer per tap; a second answer would fail here.
        assertEquals(before + 1, answers.size());
        return answers.get(before);
    }

    @Test
    public void sharingMyLiveLocationFromAProfileIsRefusedToAnUnpaidUser() throws Exception {
        // Online, but with no catalogue product set by this test, so the share is refused with
        // SUBSCRIPTION.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        java.util.List<SessionErrorCode> answers = new java.util.ArrayList<>();
        assertEquals(SessionErrorCode.SUBSCRIPTION, tap(liveLocationButton(openProfile(false), answers), answers));
    }

    /** A subscriber (consent given, precise location on) shares their live location from Ann's profile: refused offline, then a session for Ann. */
    @Test
    public void sharingMyLiveLocationFromAProfileStartsASessionForThem() throws Exception {
        // One active product in the catalogue; together with the consent and the fine-location
        // permission below, these are the subscriber's preconditions.
        store.standin.CatalogueStandIn.setCatalogue("[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med',"
                + " coverageAreaUrl: '', subscriptionExpirationDate: '', price: '', regionCode: 'MED', autoRenewSelected: true,"
                + " legacyProduct: false, discontinued: false, productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]");
        EngineState.put("consents", "{marineLiveTrackConsent: true}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Starts offline, so the first tap is refused with CONNECTION before the test goes online.
        Constants.connectionState = ConnectionState.ACTIVE_AND_OFFLINE;
        BrinotorApplication.getEventLogger();  // made by the app's start (InitializationController)
        MainMenuHostActivity host = openProfile(false);
        // Reports a GPS fix to the watcher after the profile opens, so precise location is on when
        // the button is tapped.
        it.brinotor.watcher.Watcher.getInstance().statusChanged("GPS", "{status: 'Fix', enabled: true}");
        java.util.List<SessionErrorCode> answers = new java.util.ArrayList<>();
        ShareLiveLocationButtonFragment button = liveLocationButton(host, answers);

        assertEquals(SessionErrorCode.CONNECTION, tap(button, answers));
        // The static connection state changes between taps, and the same button's next tap then
        // succeeds.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        assertEquals(null, tap(button, answers));
        // A successful share leaves a session for Ann's guid in engine state under
        // "liveTrackSessions".
        assertEquals(java.util.Collections.singletonList("guid-ann"), EngineState.get("liveTrackSessions", null));
    }

    @Test
    public void connectOnAProfilesConnectionSendsTheRequest() throws Exception {
        MainMenuHostActivity host = openConnectionsOfAnn("CONNECT");
        RecyclerView list = await(() -> bobsRow(host));
        assertNotNull(list);

        // The status view on Bob's row, shown for "CONNECT", sends the request when clicked.
        list.getChildAt(0).findViewById(R.id.status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The engine records each requested guid followed by ";", so one request gives
        // "guid-bob;".
        assertEquals("guid-bob;", EngineState.get("connectionRequests", ""));
    }
}
