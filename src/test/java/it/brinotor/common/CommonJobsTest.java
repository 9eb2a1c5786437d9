/*
 * Runs jobs of the common part against DestinationResolveServer, whose url is put in the store.url
 * system property before each test and cleared after it. One test starts the app and compares the
 * basemap files it wrote with the asset and raw resource they came from. It then sends
 * connectivity broadcasts and reads what a registered listener hears and the resulting connection
 * state. The other test binds StoreService for the search screen, sends it a search intent and
 * polls the list adapter for the article names the server returned.
 */
package it.brinotor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListAdapter;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.newsstand.store.SearchResultsActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.newsstand.store.StoreUtils;
import it.brinotor.start.AppStartTest;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common part's jobs that the app's start and the store run: the network watch, the basemap files, the article search. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    /**
     * A new server for each test, stopped in closeServer.
     */
    private DestinationResolveServer server;

    /** The server stand-in on store.url: the online check and the article search reach it. */
    @Before
    public void openServer() throws Exception {
        server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        // url("") gives the server's base url.
        System.setProperty("store.url", server.url(""));
    }

    @After
    public void closeServer() {
        System.clearProperty("store.url");
        server.stop();
    }

    /**
     * Runs at most 200 rounds of main-looper idling with 25 ms sleeps, about 5 s. It returns
     * without failing and leaves the assertions after it to catch a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * The app's start puts the basemap files in the map folders and watches the network: a change is checked against
     * the server and told to the listeners. (The start runs once a test JVM: both are checked on it.)
     */
    @Test
    public void theStartSetsUpTheBasemapFilesAndWatchesTheNetwork() throws Exception {
        AppStartTest.startMainActivity();
        Application app = RuntimeEnvironment.getApplication();
        byte[] plani;
        try (InputStream in = app.getAssets().open("basemap/plani.nv2")) {
            plani = in.readAllBytes();
        }
        // The same asset is expected to be copied byte for byte into both planiPath and
        // mbmTilesPath.
        assertArrayEquals(plani, Files.readAllBytes(new File(Paths.planiPath, "plani.nv2").toPath()));
        assertArrayEquals(plani, Files.readAllBytes(new File(Paths.mbmTilesPath, "plani.nv2").toPath()));
        // proto.ck must equal the raw proto resource.
        try (InputStream in = app.getResources().openRawResource(it.brinotor.singleAppMarineLakesHD.R.raw.proto)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(Paths.mbmTilesPath, "proto.ck").toPath()));
        }

        // A copy-on-write list, because the listener may add entries from another thread while the
        // test reads them.
        List<String> heard = new CopyOnWriteArrayList<>();
        BrinotorApplication.getConnectionManager().addConnectionChangeListener(new ConnectionBroadcastReceiver.ConnectionChangeListener() {
            public void onOnline() { heard.add("online"); }
            public void onOffline() { heard.add("offline"); }
            public void onDisconnected() { heard.add("disconnected"); }
        });
        // A connectivity change with no extras: the check against the server decides whether the
        // app is online, so the test waits for the first answer.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !heard.isEmpty());
        assertEquals("the server answered", "online", heard.get(0));
        assertEquals(ConnectionState.ACTIVE_ONLINE, Constants.connectionState);

        // With no connectivity the listener is told without asking the server, so one looper idle
        // is enough. The last entry is read because earlier ones stay in the list.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("disconnected", heard.get(heard.size() - 1));
        assertEquals(ConnectionState.CONNECTION_GONE, Constants.connectionState);
    }

    /** The store's search tab asks the app's search provider, which asks the article server for the keyword. */
    @Test
    public void theStoreSearchListsTheArticlesNamedByTheKeyword() throws Exception {
        // Two articles, of which only the first name contains the keyword.
        server.articles.setArticles("[{id: 5, name: 'Tide tables', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3},"
                + " {id: 6, name: 'Anchors', author: 'Al', magazine: 'Sail', category_id: 2, downloads: 9}]");
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the language settings before the service and screen that read them are built.
        StoreUtils.initLanguagesSettings(app);
        StoreService service = Robolectric.buildService(StoreService.class).create().get();
        // Binding to StoreService from the app now returns this service's binder, so the screen
        // talks to it within the process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                service.onBind(new Intent(app, StoreService.class)));
        org.robolectric.android.controller.ActivityController<SearchResultsActivity> search =
                Robolectric.buildActivity(SearchResultsActivity.class).setup();
        // As the search screen hands its query back to the results tab.
        search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "tide"));
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            // Cleared each round because the adapter may be only partly filled; items that are not
            // JSONObject are skipped.
            names.clear();
            ListAdapter list = search.get().getListView().getAdapter();
            for (int i = 0; list != null && i < list.getCount(); i++)
                if (list.getItem(i) instanceof JSONObject) names.add(((JSONObject) list.getItem(i)).optString("name"));
            return !names.isEmpty();
        });
        // Only the article whose name holds "tide" is listed.
        assertEquals(Collections.singletonList("Tide tables"), names);
    }
}
