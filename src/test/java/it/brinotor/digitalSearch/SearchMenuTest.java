package it.brinotor.digitalSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.brinotor.BrinotorApplication;
import it.brinotor.watcher.Watcher;

/** The search page (menu page 2 of the main map) lists the categories, then the engine's results for a typed name. */
@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest {

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void typingANameListsTheEngineResults() throws Exception {
        // The page as MainActivity.showMenuPage(2, args) opens it (the main map does not start under this host yet).
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("mCenterX", 100);
        args.putInt("mCenterY", 200);
        SearchMenuFragment page = new SearchMenuFragment();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        SearchMenuFragment menu = find(host.getSupportFragmentManager(), SearchMenuFragment.class);
        assertNotNull("the search page opens", menu);
        assertNotNull("it starts on the categories", find(menu.getChildFragmentManager(), SearchCategoriesListFragment.class));

        menu.searchEditText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DigitalSearchFragment search = find(menu.getChildFragmentManager(), DigitalSearchFragment.class);
        assertNotNull("the text field opens the search by name", search);
        menu.searchEditText.setText("Marina");
        // The typing and result queues wait on the (paused) clock: it is moved on with the looper.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The engine answers the search by name through the watcher.
        Watcher.getInstance().statusChanged("SEARCH", "{status: 'complete', iconsPath: '/icons/', items: [{name: 'Marina Blu',"
                + " position: {lat: 44.1, lon: 9.8}, category_id: 'Marinas', category_num_id: 7, id: 'url-1', distance: '2.5 nm',"
                + " icon_id: 'm.png', review: {rating: 4, rating_num: 2, review_num: 1}, goto_allowed: true, details: true}]}");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && search.adapter.getCount() == 0; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, search.adapter.getCount());
        DigitalSearchPeer result = (DigitalSearchPeer) search.adapter.getItem(0);
        assertEquals("Marina Blu", result.getName());
        assertEquals("Marinas", result.getCategory());
        assertEquals(2.5f, result.getDistance(), 0.001f);
        assertTrue(result.isGotoAllowed());
    }
}
