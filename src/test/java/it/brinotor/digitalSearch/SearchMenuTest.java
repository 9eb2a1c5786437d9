/*
 * Tests the map's search page and the older activity-based search. The page is opened either in a
 * bare FragmentActivity (openSearchPage) or from the started app's search button with an active
 * catalogue. Engine answers are played into the app as JSON through Watcher. The map's reactions,
 * such as position, balloon, highlight, measure tool and category search, are then read back from
 * EngineState. runFor advances the paused main-looper clock while real time passes, because typing
 * and results go through timed queues; after each test EngineState is reset and the catalogue
 * emptied.
 */
package it.brinotor.digitalSearch;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.talbenor.utils.CircularBuffer;

import engine.standin.EngineState;
import it.brinotor.watcher.Watcher;

/**
 * The search page (menu page 2 of the main map): the categories, the saved history, the engine's results for a
 * typed name, and the map highlight of the listed results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest {


    @After
    public void forgetEngine() {
        // Both are shared by every test: EngineState holds keys such as balloon and mapX, and the
        // catalogue is what made the user a subscriber.
        EngineState.reset();
        store.standin.CatalogueStandIn.setCatalogue("[]");
    }

    /**
     * Runs until millis of wall time have passed or done returns true. Each round advances the
     * looper by 100 ms of clock time and then sleeps 50 ms, so runFor(3000, () -> false) gives
     * about 60 rounds, roughly 6 seconds of looper time. done is checked before each round, so a
     * condition that already holds returns at once.
     */
    private static void runFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        // The typing and result queues wait on the (paused) clock: it is moved on with the looper.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !done.getAsBoolean(); Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The page as MainActivity.showMenuPage(2, args) opens it, with the search by name opened from its text field. */
    private SearchMenuFragment openSearchPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        // The map centre given in the page's arguments, under the same keys the coordinates test
        // reads back.
        args.putInt("mCenterX", 100);
        args.putInt("mCenterY", 200);
        SearchMenuFragment page = new SearchMenuFragment();
        page.setArguments(args);
        // commitNow attaches the page synchronously, and the idle that follows runs anything it
        // posted. The page is then looked up from the manager, so a page that never attached gives
        // null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStartTest.findFragment(host.getSupportFragmentManager(), SearchMenuFragment.class);
    }

    /** The started app's main activity, under the search page that its map opened. */
    private FragmentActivity main;

    /** The page as a subscriber opens it from the started app: the map's search button (search is a subscription feature). */
    private SearchMenuFragment openSearchPageFromTheMap() throws Exception {
        // One ACTIVE product makes the user a subscriber, so the map's search button leads to the
        // search page.
        store.standin.CatalogueStandIn.setCatalogue("[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med',"
                + " coverageAreaUrl: '', subscriptionExpirationDate: '', price: '', regionCode: 'MED', autoRenewSelected: true,"
                + " legacyProduct: false, discontinued: false, productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]");
        main = AppStartTest.startMainActivity().get();
        it.brinotor.MainMapFragment map = AppStartTest.findFragment(main.getSupportFragmentManager(), it.brinotor.MainMapFragment.class);
        map.requireView().findViewById(it.brinotor.singleAppMarineLakesHD.R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchMenuFragment page = AppStartTest.findFragment(main.getSupportFragmentManager(), SearchMenuFragment.class);
        // On a large layout the page is a fragment of the main activity itself. Otherwise the map
        // started MainMenuHostActivity, and that intent is replayed to build the host and find the
        // page inside it.
        if (page == null) {  // phones: the menu host activity
            Intent next = shadowOf(main).getNextStartedActivity();
            FragmentActivity host = Robolectric.buildActivity(it.brinotor.appmenu.MainMenuHostActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            page = AppStartTest.findFragment(host.getSupportFragmentManager(), SearchMenuFragment.class);
        }
        return page;
    }

    /** The menu's host closed with its result, which the map's activity gets back; the map's surface shows again. */
    public static void backToTheMap(FragmentActivity main, FragmentActivity host) {
        // The host must already be finishing with its result set. Its result code and intent are
        // then delivered to the main activity as if the host had returned.
        assertTrue(host.isFinishing());
        shadowOf(main).receiveResult(host.getIntent(), shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        uv.middleware.UVMapView map = ((it.brinotor.MainActivity) main).mapView;
        // The map's surfaceCreated is called by hand so the map shows again, then 300 ms of looper
        // time let the queued map updates run.
        map.surfaceCreated(map.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private DigitalSearchFragment searchByName(SearchMenuFragment menu) {
        // A click on the text field switches the page's child content to the search by name, which
        // is then found in the page's child fragment manager.
        menu.searchEditText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStartTest.findFragment(menu.getChildFragmentManager(), DigitalSearchFragment.class);
    }

    /** Types a name; the engine answers with one marina through the watcher. */
    private DigitalSearchFragment searchMarina(SearchMenuFragment menu) throws InterruptedException {
        DigitalSearchFragment search = searchByName(menu);
        menu.searchEditText.setText("Marina");
        // Three seconds of running let the typing queue pass the text on before the engine's
        // answer is played.
        runFor(3000, () -> false);
        // The answer arrives through Watcher's statusChanged under SEARCH, as JSON with a complete
        // status and a single item.
        Watcher.getInstance().statusChanged("SEARCH", "{status: 'complete', iconsPath: '/icons/', items: [{name: 'Marina Blu',"
                + " position: {lat: 44.1, lon: 9.8}, category_id: 'Marinas', category_num_id: 7, id: 'url-1', distance: '2.5 nm',"
                + " icon_id: 'm.png', review: {rating: 4, rating_num: 2, review_num: 1}, goto_allowed: true, details: true}]}");
        // Waits up to ten seconds and stops as soon as the adapter has a row.
        runFor(10000, () -> search.adapter.getCount() > 0);
        return search;
    }

    @Test
    public void typingANameListsTheEngineResults() throws Exception {
        SearchMenuFragment menu = openSearchPageFromTheMap();
        assertNotNull("the search page opens", menu);
        DigitalSearchFragment search = searchMarina(menu);

        assertEquals(1, search.adapter.getCount());
        DigitalSearchPeer result = (DigitalSearchPeer) search.adapter.getItem(0);
        assertEquals("Marina Blu", result.getName());
        assertEquals("Marinas", result.getCategory());
        // The distance text 2.5 nm is read as the float 2.5 without its unit.
        assertEquals(2.5f, result.getDistance(), 0.001f);
        assertTrue(result.isGotoAllowed());
    }

    @Test
    public void aPickedPlaceMovesTheMapThereAndShowsItsBalloon() throws Exception {
        SearchMenuFragment menu = openSearchPageFromTheMap();
        DigitalSearchFragment search = searchMarina(menu);
        // The position passed is offset by the list's header count, because ListView positions
        // include header rows while the adapter's index 0 is the first result.
        search.listView.performItemClick(search.adapter.getView(0, null, search.listView), search.listView.getHeaderViewsCount(), 0);
        backToTheMap(main, menu.requireActivity());

        // The expected position is the result's latitude and longitude converted by fromLatLon, so
        // mapX and mapY must match it exactly.
        it.brinotor.utils.MercatorPoint place = uv.middleware.UVMiddleware.fromLatLon(44.1, 9.8);
        assertEquals(place.x, (int) EngineState.get("mapX", 0));
        assertEquals(place.y, (int) EngineState.get("mapY", 0));
        assertEquals("url-1", EngineState.get("balloon", null));
    }

    @Test
    public void typedCoordinatesMoveTheMapThereAndShowABalloon() throws Exception {
        SearchMenuFragment menu = openSearchPageFromTheMap();
        // The Coordinates action sits in the Compose title bar, so it is tapped through
        // ArchiveListsTest.tapAction. It opens LatLongFragment in the activity's fragment manager.
        ArchiveListsTest.tapAction(menu.requireView().findViewById(it.brinotor.singleAppMarineLakesHD.R.id.titleBar), "Coordinates");
        shadowOf(Looper.getMainLooper()).idle();
        LatLongFragment picker = AppStartTest.findFragment(menu.requireActivity().getSupportFragmentManager(), LatLongFragment.class);
        // The wheels start on the map's centre; the map is moved away before "show on map".
        android.graphics.Point centre = new android.graphics.Point(menu.requireArguments().getInt("mCenterX"), menu.requireArguments().getInt("mCenterY"));
        // Moving the map to 0, 0 first means that a map back near the centre afterwards can only
        // come from the picker's answer.
        uv.middleware.UVMiddleware.setMapPos(0, 0);
        picker.requireView().findViewById(it.brinotor.singleAppMarineLakesHD.R.id.latlongDoneButton).performClick();
        backToTheMap(main, menu.requireActivity());

        // The 200-unit tolerance allows for the round trip from map units to the wheels' latitude
        // and longitude and back again.
        assertEquals(centre.x, (int) EngineState.get("mapX", 0), 200);
        assertEquals(centre.y, (int) EngineState.get("mapY", 0), 200);
        assertNotNull("a balloon opens there", EngineState.get("balloon", null));
    }

    @Test
    public void goToFromACategorysPlaceStartsTheMeasureFromTheBoat() throws Exception {
        // categoryList holds one category, so the category list shows the marker row first and
        // this category at position 1.
        EngineState.put("categoryList", "Fuel:12:/icons/fuel.png");
        SearchMenuFragment menu = openSearchPageFromTheMap();
        menu.cancelSearchButton.performClick();  // from the search by name back to the categories
        shadowOf(Looper.getMainLooper()).idle();
        SearchCategoriesListFragment categories = AppStartTest.findFragment(menu.getChildFragmentManager(), SearchCategoriesListFragment.class);
        android.widget.ListView rows = categories.getListView();
        // Row 1 is the category from categoryList. Clicking it starts the category's list for a
        // result, which is read back as the next started activity.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent open = shadowOf(menu.requireActivity()).getNextStartedActivityForResult().intent;
        // The category's list answers "go to" with the place's coordinates.
        shadowOf(menu.requireActivity()).receiveResult(open, 4, new Intent().putExtra("X", 1000).putExtra("Y", 2000));
        shadowOf(Looper.getMainLooper()).idle();
        backToTheMap(main, menu.requireActivity());

        assertTrue(uv.middleware.UVMiddleware.isMeasureToolEnabled());
    }

    @Test
    public void blankSearchTextListsNothing() throws Exception {
        SearchMenuFragment menu = openSearchPageFromTheMap();
        DigitalSearchFragment search = searchByName(menu);
        // The typed text is whitespace only, so the complete answer played next must not fill the
        // list.
        menu.searchEditText.setText("   ");
        // With done always false, each runFor here runs its full second of wall time.
        runFor(1000, () -> false);
        Watcher.getInstance().statusChanged("SEARCH", "{status: 'complete', iconsPath: '/icons/', items: [{name: 'Marina Blu',"
                + " position: {lat: 44.1, lon: 9.8}, category_id: 'Marinas', category_num_id: 7, id: 'url-1', distance: '2.5 nm'}]}");
        runFor(1000, () -> false);
        assertEquals(0, search.adapter.getCount());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")  // the highlight is on where the map shows beside the list (large screens)
    public void theListedResultsAreHighlightedOnTheMap() throws Exception {
        searchMarina(openSearchPage());
        // Waits up to five seconds for highlightedUrls to fill. The empty-array default keeps
        // length defined while the key is unset.
        runFor(5000, () -> EngineState.get("highlightedUrls", new String[0]).length > 0);
        assertEquals(Arrays.asList("url-1"), Arrays.asList(EngineState.get("highlightedUrls", new String[0])));
    }

    @Test
    public void theSearchByNameStartsOnTheSavedHistory() throws Exception {
        HistoryEntry entry = new HistoryEntry();
        entry.name = "Old Harbour";
        entry.category = "Marinas";
        entry.url = "url-9";
        // A CircularBuffer of capacity 20 holding one entry is written with Java serialisation to
        // HISTORY_FILE before the page opens, so the search by name starts listing that entry.
        CircularBuffer<HistoryEntry> saved = new CircularBuffer<>(20);
        saved.add(entry);
        File file = DigitalSearchFragment.HISTORY_FILE;
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(saved);
        }

        DigitalSearchFragment search = searchByName(openSearchPage());
        // Waits up to two seconds for the history to load into the adapter.
        runFor(2000, () -> search.adapter.getCount() > 0);
        assertEquals(1, search.adapter.getCount());
        assertEquals("Old Harbour", ((HistoryPeer) search.adapter.getItem(0)).getName());
    }

    @Test
    public void aCategoryRowSearchesTheCategoryAndReturnsThePickedPlace() {
        EngineState.put("categoryList", "Fuel:12:/icons/fuel.png");
        SearchMenuFragment menu = openSearchPage();
        SearchCategoriesListFragment categories = AppStartTest.findFragment(menu.getChildFragmentManager(), SearchCategoriesListFragment.class);
        android.widget.ListView rows = categories.getListView();
        assertEquals("the marker row, then the engine's categories", 2, rows.getCount());
        // Row 1 is the category from categoryList; row 0 is the marker row.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent open = shadowOf(menu.requireActivity()).getNextStartedActivityForResult().intent;

        // The category search is built from the very intent the page started, so it gets the same
        // category extras.
        CategorySearchActivity search = Robolectric.buildActivity(CategorySearchActivity.class, open).setup().get();
        // Opening it asks the engine to search the category, which EngineState records under
        // categorySearch.
        assertEquals("Fuel", EngineState.get("categorySearch", ""));
        // Results here arrive through dataChanged as bytes, first a starting status and then the
        // complete answer with one item.
        Watcher.getInstance().dataChanged("SEARCH", "{status: 'starting'}".getBytes());
        Watcher.getInstance().dataChanged("SEARCH", ("{status: 'complete', iconsPath: '/icons/', items: [{name: 'Fuel Pier',"
                + " position: {lat: 44.1, lon: 9.8}, category_id: 'Fuel', category_num_id: 12, id: 'url-5', distance: '1 nm',"
                + " icon_id: 'f.png'}]}").getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, search.getListView().getCount());
        // A null view at position 0 picks the first row. The activity then sets DETAILEDINFO with
        // the place's name, url and category number, and finishes.
        search.getListView().performItemClick(null, 0, 0);

        assertEquals(CategorySearchActivity.DETAILEDINFO, shadowOf(search).getResultCode());
        Bundle picked = shadowOf(search).getResultIntent().getExtras();
        assertEquals("Fuel Pier", picked.getString("name"));
        assertEquals("url-5", picked.getString("url"));
        assertEquals(12, picked.getInt("catId"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aCategorySearchWhileBasemapsInstallKeepsTheSavedHistory() throws Exception {
        HistoryEntry entry = new HistoryEntry();
        entry.name = "Old Harbour";
        entry.category = "Marinas";
        CircularBuffer<HistoryEntry> saved = new CircularBuffer<>(20);
        saved.add(entry);
        // The navhistory file under the data path, which must still hold its entry after a
        // category search run while basemaps are installing.
        File file = new File(it.brinotor.appcommons.Paths.dataPath, "navhistory");
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(saved);
        }
        // The installing flag is cleared in finally, so a failing build does not leave later tests
        // seeing an install in progress.
        it.brinotor.BrinotorApplication.getNavBasemapsDownloader().setInstalling(true);
        try {
            // The activity is taken through its whole lifecycle, up to destroy, while installing
            // is set, so everything it does on the way out happens under that state.
            Robolectric.buildActivity(CategorySearchActivity.class, new Intent().putExtra("categoryID", 12)
                    .putExtra("categoryName", "Fuel")).setup().pause().stop().destroy();
        } finally {
            it.brinotor.BrinotorApplication.getNavBasemapsDownloader().setInstalling(false);
        }

        // The old search by name starts on the same saved history.
        assertEquals(1, Robolectric.buildActivity(NewDigitalSearch.class).setup().get().getHistoryEntriesSize());
    }

    @Test
    public void theOldSearchGroupOpensTheSearchByNameAndReturnsPickedCoordinates() throws Exception {
        // The group's pages are activities started in place (LocalActivityManager): the framework reads the system
        // context, which the test host leaves unset, and the host has no SDK sandbox (its flag is off, as on such a device).
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.RuntimeEnvironment.getActivityThread(), "mSystemContext",
                ((android.content.ContextWrapper) org.robolectric.RuntimeEnvironment.getApplication()).getBaseContext());
        // Through reflection, a FakeFeatureFlagsImpl wrapping the current FEATURE_FLAGS gets
        // FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT set to false and is stored back as the static
        // FEATURE_FLAGS.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl").getConstructor(Class.forName(
                "com.android.sdksandbox.flags.FeatureFlags")).newInstance((Object) org.robolectric.util.ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS"));
        fake.getClass().getMethod("setFlag", String.class, boolean.class).invoke(fake,
                org.robolectric.util.ReflectionHelpers.getStaticField(flags, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT"), false);
        org.robolectric.util.ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fake);
        Bundle center = new Bundle();
        // The centre is passed in the units latLongToMm returns, converted from latitude 44.4 and
        // longitude 8.9.
        int[] genoa = it.brinotor.nativelib.NavManager.latLongToMm(44.4, 8.9);
        center.putInt(SearchActivityGroup.CENTER_MAP_MM_X, genoa[0]);
        center.putInt(SearchActivityGroup.CENTER_MAP_MM_Y, genoa[1]);
        org.robolectric.android.controller.ActivityController<SearchActivityGroup> group = Robolectric.buildActivity(SearchActivityGroup.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchActivityGroup.class).putExtras(center)).setup();
        // The text field switches the group from the categories to the search by name.
        group.get().findViewById(it.brinotor.resources.R.id.searchText).requestFocus();
        // The focus change alone makes NewDigitalSearch the current activity of the group's
        // LocalActivityManager.
        assertTrue(group.get().getLocalActivityManager().getCurrentActivity() instanceof NewDigitalSearch);
        // The title's right button starts LatLongActivity for a result.
        group.get().findViewById(it.brinotor.resources.R.id.titleRightButton).performClick();
        Intent open = shadowOf(group.get()).getNextStartedActivityForResult().intent;
        assertEquals(LatLongActivity.class.getName(), open.getComponent().getClassName());

        // The wheels start on the map centre; "show on map" gives it back in map units.
        LatLongActivity picker = Robolectric.buildActivity(LatLongActivity.class, open).setup().get();
        picker.findViewById(it.brinotor.resources.R.id.latlongDoneButton).performClick();
        // Result code 6 together with LATLONACTIONFLAG_KEY true is the picker's show-on-map
        // answer.
        assertEquals(6, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertTrue(picked.getBooleanExtra(LatLongActivity.LATLONACTIONFLAG_KEY, false));
        int[] back = it.brinotor.nativelib.NavManager.latLongToMm(44.4, 8.9);
        // X and Y must come back within 200 units of the same latLongToMm conversion after the
        // round trip through the wheels.
        assertEquals(back[0], picked.getIntExtra("X", 0), 200);
        assertEquals(back[1], picked.getIntExtra("Y", 0), 200);

        // Handing the picker's answer to the group makes it finish with result code 3 for its own
        // caller.
        shadowOf(group.get()).receiveResult(open, 6, picked);
        assertEquals(3, shadowOf(group.get()).getResultCode());
        assertTrue(group.get().isFinishing());
    }

    /** The old search's list: a result with details opens them from its row's details button (a tide here). */
    @Test
    public void theOldSearchsDetailsButtonOpensTheResultsTide() {
        NewDigitalSearch search = Robolectric.buildActivity(NewDigitalSearch.class).setup().get();
        // Called directly with the text Genoa, start 0, before 0 and count 5, as the group's
        // search field would report typing it.
        search.onTextChanged("Genoa", 0, 0, 5);  // typed in the group's search field, which it listens to
        Watcher.getInstance().dataChanged("SEARCH", ("{status: 'complete', iconsPath: '/icons/', items: [{name: 'Genoa',"
                + " position: {lat: 44.4, lon: 8.9}, category_id: 'Tides', category_num_id: 259, id: 'tide-7', distance: '3 nm',"
                + " icon_id: 't.png', details: true}]}").getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListAdapter rows = search.getListView().getAdapter();
        int at = 0;
        while (!(rows.getItem(at) instanceof SerializableSearch)) at++;
        // The row's view is built with getView and its details button clicked. Since the result
        // had details true and category Tides, TideActivity opens with the result's id as TideURL.
        rows.getView(at, null, search.getListView()).findViewById(it.brinotor.resources.R.id.detailsButton).performClick();

        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(it.brinotor.tideAndCurrent.TideActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("tide-7", open.getStringExtra("TideURL"));
    }
}
