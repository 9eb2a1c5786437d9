/*
 * Drives NewsStandActivity through Robolectric's record of started activities and results fed back
 * to it. A first launch starts LibraryActivity, and a RESULT_GO_TO_STORE answer from it starts
 * StoreActivity. Cancelling the store and resuming finishes the entry. A second, fresh entry then
 * starts StoreActivity directly, so the last open screen outlives the first instance.
 */
package it.brinotor.newsstand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.brinotor.newsstand.library.LibraryActivity;
import it.brinotor.newsstand.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        Intent library = shadow.getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());

        // receiveResult delivers RESULT_GO_TO_STORE to the entry's onActivityResult as if the
        // library had returned it.
        shadow.receiveResult(library, NewsStandActivity.RESULT_GO_TO_STORE, null);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // A cancelled store followed by resume is expected to finish the entry rather than reopen
        // anything.
        shadow.receiveResult(store, android.app.Activity.RESULT_CANCELED, null);
        first.resume();
        assertEquals(true, first.get().isFinishing());

        // This is a new instance, so going straight to the store shows the choice was stored
        // outside the first activity.
        NewsStandActivity second = Robolectric.buildActivity(NewsStandActivity.class).setup().get();
        assertEquals(StoreActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
