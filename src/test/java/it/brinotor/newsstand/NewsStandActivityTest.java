/*
 * Checks which screen the newsstand entry starts and what it carries over. The first test follows
 * one entry from the library to the store, ends it, and opens a second entry to see it start the
 * store straight away. The second test sends one entry three requests in a row through its
 * starting intent and newIntent, and checks that only the requests carrying the force flag start
 * the store with it and with their own centre values.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.newsstand.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The newsstand entry opens the library first, goes to the store when the library asks, and reopens the store next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = it.brinotor.BrinotorApplication.class)
public class NewsStandActivityTest {

    @Test
    public void theEntryRemembersWhetherTheLibraryOrTheStoreWasLastOpen() {
        ActivityController<NewsStandActivity> first = Robolectric.buildActivity(NewsStandActivity.class).setup();
        ShadowActivity shadow = shadowOf(first.get());
        // getNextStartedActivity takes the intent off the shadow's queue, so each later call sees
        // only what was started after it.
        Intent library = shadow.getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());

        // Delivers the library's result to the entry as if the library had finished with
        // RESULT_GO_TO_STORE.
        shadow.receiveResult(library, NewsStandActivity.RESULT_GO_TO_STORE, null);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // Cancelling the store and then resuming the entry must make the entry finish.
        shadow.receiveResult(store, android.app.Activity.RESULT_CANCELED, null);
        first.resume();
        assertEquals(true, first.get().isFinishing());

        // A fresh instance must start the store, not the library, since the store was the last one
        // open.
        NewsStandActivity second = Robolectric.buildActivity(NewsStandActivity.class).setup().get();
        assertEquals(StoreActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachNewRequestDecidesWhetherTheNearbyStoreIsForced() {
        // The centre values are plain int extras under the keys centerX and centerY.
        Intent forced = new Intent(RuntimeEnvironment.getApplication(), NewsStandActivity.class)
                .putExtra(NewsStandActivity.GO_TO_NEARBY_FORCE, true).putExtra("centerX", 10).putExtra("centerY", 20);
        ActivityController<NewsStandActivity> entry = Robolectric.buildActivity(NewsStandActivity.class, forced).setup();
        ShadowActivity shadow = shadowOf(entry.get());
        Intent store = shadow.getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra(NewsStandActivity.GO_TO_NEARBY_FORCE, false));

        // A new request for the library, without the force flag.
        entry.newIntent(new Intent().putExtra(NewsStandActivity.REQUEST_CODE_EXTRA, NewsStandActivity.LIBRARY_REQUEST_CODE));
        Intent library = shadow.getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        // The flag from the first request must not be carried over to this one.
        assertFalse(library.hasExtra(NewsStandActivity.GO_TO_NEARBY_FORCE));

        // The centre values differ from the first request (30 and 40 against 10 and 20), so the
        // asserts show they come from this request.
        entry.newIntent(new Intent().putExtra(NewsStandActivity.GO_TO_NEARBY_FORCE, true).putExtra("centerX", 30).putExtra("centerY", 40));
        Intent nearby = shadow.getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), nearby.getComponent().getClassName());
        assertTrue(nearby.getBooleanExtra(NewsStandActivity.GO_TO_NEARBY_FORCE, false));
        assertEquals(30, nearby.getIntExtra("centerX", -1));
        assertEquals(40, nearby.getIntExtra("centerY", -1));
    }
}
