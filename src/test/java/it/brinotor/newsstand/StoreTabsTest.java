/*
 * Puts a local article server on store.url, marks the app online, sets a device token at the app's
 * version, binds the store service and adjusts one framework flag so the store's tabs can start in
 * place. The first test opens the store activity, waits for its top tab to list the server's
 * articles, then switches to the categories tab. The second test calls getMagazines on a store
 * service while an old magazine list file exists and records the thread and file name of each
 * answer. Both tests clear store.url and stop the server in finally, and the second also deletes
 * every magazines_ file it left.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import destinationresolve.DestinationResolveServer;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.store.ArticlesListActivity;
import it.brinotor.newsstand.store.CategoriesActivity;
import it.brinotor.newsstand.store.StoreActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.newsstand.store.StoreUtils;
import it.brinotor.resources.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The article store's tabs: the top tab lists the server's articles, most downloaded first; the categories tab lists the categories. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest {

    /** The article names that the list of the store's current tab shows. */
    static List<String> shownArticles(StoreActivity store) {
        // Empty when the current tab is not an article list or its adapter is null.
        List<String> names = new ArrayList<>();
        Activity current = store.getLocalActivityManager().getCurrentActivity();
        if (current instanceof ArticlesListActivity) {
            ListAdapter adapter = ((ArticlesListActivity) current).getListView().getAdapter();
            // Only JSONObject items are named; any other item in the adapter is skipped.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
                if (adapter.getItem(i) instanceof JSONObject) names.add(((JSONObject) adapter.getItem(i)).optString("name"));
        }
        return names;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 s; each pass advances the main looper's clock by 100 ms and runs
        // the tasks due by then, so delayed posts fire too. Returns when the deadline passes even
        // if done never held.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20))
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The article server stand-in on store.url, online, with a device token and the store service bound. */
    static DestinationResolveServer openServer() throws Exception {
        DestinationResolveServer server = new DestinationResolveServer(0, Collections.<String, String>emptyMap());
        System.setProperty("store.url", server.url(""));
        // The store is marked online before it is opened.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        DeviceToken.getInstance().setToken("tok");
        // Token version equal to the app's version code, as in the downloader test where a lower
        // one was refused.
        DeviceToken.getInstance().tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
        Application app = RuntimeEnvironment.getApplication();
        StoreService service = Robolectric.buildService(StoreService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StoreService.class),
                service.onBind(new Intent(app, StoreService.class)));
        // The store's tabs are activities started in place (LocalActivityManager). The test host has no SDK sandbox,
        // so the framework's flag for sandboxed-SDK activities is off, as on a device without one.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        // Reflection is used because the flag class comes from the framework on the test's class
        // path.
        Object defaults = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        String flag = ReflectionHelpers.getStaticField(flags, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT");
        // The fake starts from the current flags, so setting the one flag below leaves every other
        // flag as it was.
        Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl")
                .getConstructor(Class.forName("com.android.sdksandbox.flags.FeatureFlags")).newInstance(defaults);
        fake.getClass().getMethod("setFlag", String.class, boolean.class).invoke(fake, flag, false);
        // The replaced static field stays in place for whatever runs after this in the same class
        // loader.
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fake);
        return server;
    }

    @Test
    public void theTopTabListsByDownloadsAndTheCategoriesTabTheCategories() throws Exception {
        DestinationResolveServer server = openServer();
        try {
            // Knots has 3 downloads and Anchors 9.
            server.articles.setArticles("[{id: 5, name: 'Knots', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3},"
                    + " {id: 6, name: 'Anchors', author: 'Al', magazine: 'Sail', category_id: 2, downloads: 9}]");
            StoreUtils.initLanguagesSettings(RuntimeEnvironment.getApplication());

            StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
            // The list fills only after the server's answer, so the test waits for both names to
            // show.
            waitFor(() -> shownArticles(store).size() == 2);
            // Most downloads first: Anchors (9) comes before Knots (3), against the server's
            // order.
            assertEquals(Arrays.asList("Anchors", "Knots"), shownArticles(store));

            store.findViewById(R.id.categoriesButton).performClick();
            // The tab switch runs on the main looper, so it is idled before the current activity
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            CategoriesActivity categories = (CategoriesActivity) store.getLocalActivityManager().getCurrentActivity();
            ListAdapter list = categories.getListView().getAdapter();
            String[] names = categories.getResources().getStringArray(R.array.newsstand_categories);
            // The list has one row more than the category name array.
            assertEquals(names.length, list.getCount() - 1);
            // Row 1 must show names[1]; getView builds the row fresh, with no view to reuse.
            assertEquals(names[1], ((TextView) list.getView(1, null, categories.getListView())
                    .findViewById(R.id.categoryName)).getText().toString());
        } finally {
            System.clearProperty("store.url");
            server.stop();
        }
    }

    @Test
    public void aKeptMagazineListIsAnsweredOnTheMainThreadBeforeTheServersList() throws Exception {
        DestinationResolveServer server = openServer();
        // The old magazine list is a file in the newsstand folder, written as an empty JSON array.
        File kept = new File(Paths.newsStandPath, "magazines_old.json");
        try {
            server.articles.setArticles("[{id: 5, name: 'Knots', author: 'Bo', magazine: 'Sail', category_id: 1, downloads: 3}]");
            kept.getParentFile().mkdirs();
            Files.write(kept.toPath(), "[]".getBytes());
            // Synchronized, because the answers may be added from another thread while waitFor
            // reads them.
            List<String> answers = Collections.synchronizedList(new ArrayList<>());
            Robolectric.buildService(StoreService.class).create().get().getMagazines("tok", new StoreUtils.NonPaginableRequestListener() {
                @Override public void completed(String path) {
                    // Each answer records the thread it came on and the name of the file it points
                    // to.
                    answers.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ") + new File(path).getName());
                }
                @Override public void onException(Exception e) { answers.add(e.toString()); }
                @Override public void onHttpError(int code, String explain) { answers.add("http " + code); }
            });
            // Waits until an answer names a file other than the old one, that is, until the
            // server's list has arrived.
            waitFor(() -> answers.stream().anyMatch(a -> !a.endsWith(kept.getName())));
            // The old list is answered first, and on the main thread.
            assertEquals(answers.toString(), "main magazines_old.json", answers.get(0));
            // The server's list comes second, in a new magazines_ file, and also on the main
            // thread.
            assertTrue(answers.toString(), answers.get(1).startsWith("main magazines_"));
            // substring(5) drops the five characters of "main " to get the file name; the file
            // must hold the article's magazine, Sail.
            assertTrue(new String(Files.readAllBytes(new File(Paths.newsStandPath, answers.get(1).substring(5)).toPath())).contains("Sail"));
        } finally {
            System.clearProperty("store.url");
            server.stop();
            // Every magazines_ file is removed, the old one and the one written from the server's
            // answer, so a later run finds no old list.
            for (File f : kept.getParentFile().listFiles((dir, name) -> name.startsWith("magazines_"))) f.delete();
        }
    }
}
