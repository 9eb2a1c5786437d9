/*
 * Robolectric tests that open the main map or the main menu, drive their controls with clicks,
 * touches and local broadcasts, and check the results in UVMiddleware, started intents, popups and
 * dialogs. The catalogue and engine state live in static classes that every test shares.
 * CatalogueStandIn decides whether the user holds a subscription, and Watcher.dataChanged plays
 * the engine's answers. The @After method resets both so one test cannot leak into the next.
 * Between steps the main looper is idled, sometimes for a set time, so posted and delayed work
 * runs.
 */
package it.brinotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.route.RouteEditTest;
import it.brinotor.settings.MainMenuFragment;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.updatemaps.view.UpdateMapsDialog;
import it.brinotor.watcher.Watcher;
import engine.standin.EngineState;
import store.standin.CatalogueStandIn;
import uv.middleware.UVMiddleware;

/** The main map's own buttons: zoom, location, search, camera, water level, distance measure, the menu's map update
 * check, and the tablet layout of the consoles. */
@RunWith(RobolectricTestRunner.class)
public class MainMapControlsTest {

    /**
     * Catalogue with one product in ACTIVE status, set by the tests that need a subscription.
     */
    private static final String SUBSCRIBED = "[{productType: 'MOBILE', appStoreId: 'med', productFamily: 'charts', name: 'med',"
            + " regionCode: 'MED', productStatus: 'ACTIVE', packageInstanceId: 'p-med', foreignSystemSource: 'UNKNOWN'}]";

    @After
    public void unsubscribe() {
        // Static catalogue and engine state outlive each test, so both go back to empty here.
        CatalogueStandIn.setCatalogue("[]");
        EngineState.reset();
    }

    private static void idleFor(long millis) {
        // Runs the main-looper tasks that fall due within the given time, moving the looper's
        // clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void zoomButtonsZoomTheMapInAndOut() throws Exception {
        View map = RouteEditTest.openMainMap().getView();
        double metersPerUnit = UVMiddleware.getMPU();
        // Each zoomup halves metres per unit and each zoomdown doubles it: starting from m, one up
        // gives m/2, then two downs give m/2 × 2 × 2 = 2m.
        map.findViewById(R.id.zoomup).performClick();
        assertEquals(metersPerUnit / 2, UVMiddleware.getMPU(), 1e-9);
        map.findViewById(R.id.zoomdown).performClick();
        map.findViewById(R.id.zoomdown).performClick();
        assertEquals(metersPerUnit * 2, UVMiddleware.getMPU(), 1e-9);
    }

    @Test
    public void locationButtonLinksTheMapToTheBoatAndUnlinksIt() throws Exception {
        CompoundButton location = RouteEditTest.openMainMap().getView().findViewById(R.id.locationButton);
        // The first click links and the second unlinks, and the button's checked state follows
        // each time.
        location.performClick();
        assertEquals(MapLink.Mode.Linked, UVMiddleware.getMapLink().mode);
        assertTrue(location.isChecked());
        location.performClick();
        assertEquals(MapLink.Mode.Unlinked, UVMiddleware.getMapLink().mode);
        assertFalse(location.isChecked());
    }

    @Test
    public void searchButtonOpensTheSearchAroundTheMapCentreForSubscribers() throws Exception {
        CatalogueStandIn.setCatalogue(SUBSCRIBED);
        MainMapFragment map = RouteEditTest.openMainMap();
        // The map position is set before the click, so the search opens around 1200, 3400; the
        // keys asserted are centerX and mCenterY as they stand.
        UVMiddleware.setMapPos(1200, 3400);
        map.getView().findViewById(R.id.searchButton).performClick();

        Intent opened = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(MainMenuHostActivity.class.getName(), opened.getComponent().getClassName());
        // init_class carries the fragment class that MainMenuHostActivity is to show, compared by
        // name.
        assertEquals("it.brinotor.digitalSearch.SearchMenuFragment", ((Class<?>) opened.getSerializableExtra("init_class")).getName());
        Bundle args = opened.getBundleExtra("args");
        assertEquals(1200, args.getInt("centerX"));
        assertEquals(3400, args.getInt("mCenterY"));
    }

    @Test
    public void cameraButtonTakesAPhotoIntoTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE so the capture intent has
        // something to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainMapFragment map = RouteEditTest.openMainMap();

        map.getView().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(map.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The output Uri must be the very one MainActivity keeps in pendingCameraOutput, and its
        // authority must be the package name plus .fileprovider.
        assertEquals(MainActivity.pendingCameraOutput, output);
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
    }

    @Test
    public void waterLevelButtonShowsTheLevelInItsPopup() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        // Lets delayed start-up work settle before checking that the button starts hidden.
        idleFor(300);
        assertEquals(View.GONE, map.attentionButton.getVisibility());
        // The map options' water level bar sets a level and tells the map.
        SettingsData.getInstance().setWaterLevel(3);
        // The broadcast carries shouldShowAttention set to true; the button must be visible after
        // a further 300 ms of looper time.
        LocalBroadcastManager.getInstance(map.requireContext()).sendBroadcast(new Intent("handle_attention").putExtra("shouldShowAttention", true));
        idleFor(300);
        assertEquals(View.VISIBLE, map.attentionButton.getVisibility());

        map.attentionButton.performClick();
        idleFor(200);
        assertTrue(map.attentionPopup.isShowing());
        String text = ((TextView) map.attentionPopup.getContentView().findViewById(R.id.popup_attention_text)).getText().toString();
        // The spaces around +3 keep a level such as +30 from matching.
        assertTrue(text, text.contains(" +3 "));
    }

    /** An update notice ("update_show") leaves the map able to show its water-level button afterwards. */
    @Test
    public void waterLevelButtonStillShowsAfterAnUpdateNotice() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        idleFor(300);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(map.requireContext());
        // The update notice goes out first; the later steps repeat the previous test's steps and
        // expect the same visible button.
        broadcasts.sendBroadcast(new Intent("update_show"));
        idleFor(300);
        SettingsData.getInstance().setWaterLevel(3);
        broadcasts.sendBroadcast(new Intent("handle_attention").putExtra("shouldShowAttention", true));
        idleFor(300);
        assertEquals(View.VISIBLE, map.attentionButton.getVisibility());
    }

    @Test
    public void distanceButtonTurnsTheMeasureToolOnAndOff() throws Exception {
        View distance = RouteEditTest.openMainMap().getView().findViewById(R.id.distanceButton);
        distance.performClick();
        assertTrue(UVMiddleware.isMeasureToolEnabled());
        distance.performClick();
        assertFalse(UVMiddleware.isMeasureToolEnabled());
    }

    @Test
    public void updateAllRowChecksTheChartsAndShowsTheUpdateSize() throws Exception {
        CatalogueStandIn.setCatalogue(SUBSCRIBED);
        MainActivity main = it.brinotor.appmenu.MainMenuTest.startApp();
        main.findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        RouteEditTest.idle();
        // Set after the menu is built and before the row click, so the update check runs while
        // online.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        // The row is found by its view tag 1010 inside the menu fragment hosted in
        // mainMenuHostFrame.
        menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1010).performClick();
        RouteEditTest.idle();

        UpdateMapsDialog dialog = (UpdateMapsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The engine (played here) answers the check: two updates, 5,000,000 bytes.
        Watcher.getInstance().dataChanged("TILES", "{updatesNum: 2, numBytes: 5000000}".getBytes());
        RouteEditTest.idle();
        // 5,000,000 bytes are shown as 4 MB, which matches 5,000,000 / 1,048,576 = 4.77 with the
        // fraction dropped.
        assertEquals(main.getString(R.string.update) + ": 4 MB", dialog.positiveButton.getText().toString());
    }

    /** Opened without the map centre, the menu asks the engine for no check and leaves no listener behind once the
     * update dialog is closed. */
    @Test
    public void updateAllRowWithoutAMapCentreLeavesNoListenerBehind() throws Exception {
        CatalogueStandIn.setCatalogue(SUBSCRIBED);
        MainActivity main = it.brinotor.appmenu.MainMenuTest.startApp();
        // The menu is started straight from createIntent with an empty Bundle, so no map centre
        // reaches it.
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class,
                MainMenuHostActivity.createIntent(main, MainMenuFragment.class, new Bundle())).setup().get();
        RouteEditTest.idle();
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        MainMenuFragment fragment = (MainMenuFragment) menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame);
        fragment.requireView().findViewWithTag(1010).performClick();
        RouteEditTest.idle();
        // Closing the dialog is the step after which the fragment's watcher listener must no
        // longer be registered.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_close_button).performClick();
        assertFalse(Watcher.getInstance().listeners.contains(fragment.getMapUpdateHandler().watcherListener));
    }

    /** A check the engine answers with no usable result leaves no listener behind once the menu is gone. */
    @Test
    public void updateAllRowLeavesNoListenerBehindTheClosedMenuAfterAnUnusableAnswer() throws Exception {
        CatalogueStandIn.setCatalogue(SUBSCRIBED);
        MainMenuHostActivity menu = it.brinotor.appmenu.MainMenuTest.openMenu(it.brinotor.appmenu.MainMenuTest.startApp());
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        MainMenuFragment fragment = (MainMenuFragment) menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame);
        fragment.requireView().findViewWithTag(1010).performClick();
        RouteEditTest.idle();
        // -1 in both fields is the unusable answer; the dialog is then closed and the fragment
        // removed.
        Watcher.getInstance().dataChanged("TILES", "{updatesNum: -1, numBytes: -1}".getBytes());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_close_button).performClick();
        Watcher.WatcherInterface listener = fragment.getMapUpdateHandler().watcherListener;
        // commitNow removes the fragment synchronously, so its teardown has run before the
        // assertion.
        menu.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(Watcher.getInstance().listeners.contains(listener));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletTrackConsoleSitsBesideTheSearchButton() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        assertTrue(map.trackConsoleManager.layoutManager instanceof HDConsoleLayoutManager);
        // Tracking is started and the console refreshed so the track console has content to lay
        // out.
        BrinotorApplication.instance.getTrackManager().startTracking();
        map.trackConsoleManager.refresh();
        RouteEditTest.idle();
        // Dispatched by hand so the pre-draw listeners run before the margins are read.
        map.getView().getViewTreeObserver().dispatchOnPreDraw();

        int margin = it.brinotor.common.Utils.dpToPx(16);
        View search = map.getView().findViewById(R.id.searchButton);
        android.view.ViewGroup.MarginLayoutParams console = (android.view.ViewGroup.MarginLayoutParams) map.trackConsoleManager.consoleView.getLayoutParams();
        // The expected left margin is the search button's width plus two margins: a 150 px button
        // with a 32 px margin, for example, gives 214.
        assertEquals(search.getWidth() + 2 * margin, console.leftMargin);
        assertEquals(margin, console.topMargin);
    }

    @Test
    public void fingerOnTheMapShowsTheQuickInfoCardOfTheObjectUnderTheCrosshair() throws Exception {
        MainMapFragment map = RouteEditTest.openMainMap();
        it.brinotor.map.NMainView mainView = ((MainActivity) map.getActivity()).mainView;
        long now = android.os.SystemClock.uptimeMillis();
        // A finger down at 300, 400 is enough to show the sight overlay; no ACTION_UP follows.
        mainView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 400, 0));
        RouteEditTest.idle();
        assertEquals(View.VISIBLE, map.sightOverlay.getVisibility());

        // The engine (played here) reports the object under the crosshair.
        Watcher.getInstance().dataChanged("SEARCH", "{id: 'buoy-7', shortDescription: 'Buoy 7', geoItemsType: 0}".getBytes());
        RouteEditTest.idle();
        assertEquals(View.VISIBLE, map.sightOverlay.getInfoContainer().getVisibility());
        // The card's name comes from shortDescription in the SEARCH payload.
        assertEquals("Buoy 7", map.sightOverlay.getQuickInfoViewModel().getStateFlow().getValue().getName());
    }
}
