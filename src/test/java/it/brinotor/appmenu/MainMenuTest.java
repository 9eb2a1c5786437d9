/*
 * Tests of the main menu opened from the map. startApp runs a launcher intent through AppStartTest
 * after registering a binder for UdsManager. openMenu clicks the map's settings button and builds
 * MainMenuHostActivity from the intent the map started for result. Menu entries are found by view
 * tag on the fragment in mainMenuHostFrame. Clicking an entry either finishes the menu with a
 * result, which the map receives through receiveResult, or starts another page. Tests that change
 * connectionState or store.url leave connectionState set, but clear store.url in finally.
 */
package it.brinotor.appmenu;

import it.brinotor.start.AppStartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.brinotor.MainActivity;
import it.brinotor.SplashActivity;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.appcommons.Constants;
import it.brinotor.feature.Features;
import it.brinotor.map.MODE;
import it.brinotor.settings.DebugInfoActivity;
import it.brinotor.settings.MainMenuFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.uds.UdsManager;
import it.brinotor.billing.ui.invitations.InvitationToPurchaseDialogFragment;
import it.brinotor.firebase.analytics.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Main menu: the map's menu button opens the full-screen menu, whose entries hand their choice back to the map; on a
 * test server its debug entry opens the debug page, whose feature flags change the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** The app's start, as the launcher runs it: the splash, then the main activity with the map. */
    public static MainActivity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the intent the launcher would send for this app.
        return startApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The same, opened by another intent to the launcher (a notification's tap). */
    public static MainActivity startApp(Intent launch) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system hands a bound service's name and binder to the client.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UdsManager.class), new Binder());
        MainActivity main = AppStartTest.startMainActivity(launch).get();
        return main;
    }

    /** The map's menu button and the full-screen menu it opens. */
    public static MainMenuHostActivity openMenu(MainActivity main) {
        main.findViewById(R.id.settingsButton).performClick();
        // The map starts the menu for a result, so the intent is popped with
        // getNextStartedActivityForResult and the menu is built from it.
        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Idling commits the menu's first page, so callers can find it in mainMenuHostFrame.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void menuButtonOpensTheMenuWhoseEntryReturnsToTheMap() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.settingsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MainMenuHostActivity.class.getName(), opened.getComponent().getClassName());

        MainMenuHostActivity menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame);
        assertTrue(page instanceof MainMenuFragment);

        // The entry is found by its view tag 1001; a missing tag makes the assertion below fail.
        View weatherEntry = page.requireView().findViewWithTag(1001);
        assertNotNull(weatherEntry);
        weatherEntry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu closes and hands the chosen page back to the map.
        assertTrue(menu.isFinishing());
        // The map reads the menu's choice from this result code and the
        // WEATHER_OPEN_LAST_SELECTED_PAGE extra.
        assertEquals(12827, shadowOf(menu).getResultCode());
        assertTrue(shadowOf(menu).getResultIntent().getBooleanExtra("WEATHER_OPEN_LAST_SELECTED_PAGE", false));
    }

    @Test
    public void downloadMapsEntryPutsTheMapInAreaSelection() throws Exception {
        MainActivity main = startApp();
        MainMenuHostActivity menu = openMenu(main);
        // The connection state is set after the menu opens but before the click, so the entry
        // reads it when tapped.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1006).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The menu's result reaches the map, which lets the user choose the area to download.
        shadowOf(main).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MODE.SELECT_DOWNLOAD_AREA, main.mainView.getCurrentMode());
    }

    @Test
    public void debugEntryOfATestServerOpensTheFlagsThatTakeThePurgeEntryAway() throws Exception {
        System.setProperty("store.url", "https://test.example"); // a test server, not the store
        try {
            MainMenuHostActivity menu = openMenu(startApp());
            Intent opened = menu.getIntent();
            View page = menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView();
            // With store.url set, the entry tagged 1014 exists and the entry tagged 1013 is shown.
            assertNotNull(page.findViewWithTag(1014));
            View debugEntry = page.findViewWithTag(1013);
            assertTrue(debugEntry.isShown());
            debugEntry.performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(DebugInfoActivity.class.getName(), next.getComponent().getClassName());

            DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class, next).setup().get();
            ViewGroup flags = debug.findViewById(R.id.feature_flags_container);
            // Flag views are matched by text equal to the PURGE key; clicking the match must leave
            // the feature disabled.
            for (int i = 0; i < flags.getChildCount(); i++) {
                View flag = flags.getChildAt(i);
                if (flag instanceof TextView && Features.Feature.PURGE.getKey().equals(((TextView) flag).getText().toString())) flag.performClick();
            }
            assertFalse(Features.isEnabled(Features.Feature.PURGE));

            // A new menu built from the same intent lays out its entries again with the changed
            // flag, and the entry tagged 1014 is then absent.
            menu = Robolectric.buildActivity(MainMenuHostActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1014));
        } finally {
            System.clearProperty("store.url");
        }
    }

    @Test
    public void updateMapsEntryInvitesAnUnpaidUserToPurchaseAndLogsIt() throws Exception {
        MainActivity main = startApp();
        MainMenuHostActivity menu = openMenu(main);
        // The state is set online before the tap, so the tap leads to the purchase invitation.
        Constants.connectionState = ConnectionState.ACTIVE_ONLINE;
        menu.getSupportFragmentManager().findFragmentById(R.id.mainMenuHostFrame).requireView().findViewWithTag(1010).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invitation is found by its class name used as fragment tag; premiumFeature is a
        // static that must hold MAP_UPDATE.
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag(InvitationToPurchaseDialogFragment.class.getName()));
        assertEquals(Event.PremiumFeature.MAP_UPDATE, InvitationToPurchaseDialogFragment.premiumFeature);
        // The analytics of the funnel: the app hands Firebase Analytics the invitation's event.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("NavFirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("logEvent: event: invitation_purchase_shown")));
    }
}
